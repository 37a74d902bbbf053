/*
 * Carries three battery values unchanged; the charge fraction is level/scale, e.g. level 45 with
 * scale 100 is 45%.
 */
package com.belrofen.module.video.event;

/**
 * 电量变化，取自 ACTION_BATTERY_CHANGED 的 level、scale、status
 */
public class BatteryEvent {

    public int level;
    public int scale;
    public int status;

    public BatteryEvent(int level, int scale, int status) {
        this.level = level;
        this.scale = scale;
        this.status = status;
    }
}

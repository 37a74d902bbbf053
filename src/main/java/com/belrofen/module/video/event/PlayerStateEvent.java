/*
 * Posts player and casting state codes 0 to 8 on the default EventBus, each as a new non-sticky
 * event. Only the progress event also fills in position and duration.
 */
package com.belrofen.module.video.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放器状态事件，通过EventBus发送
 */
public class PlayerStateEvent {

    public int code;
    /**
     * position and duration keep the long default of 0 for every code except 6.
     */
    public long position;
    public long duration;

    public PlayerStateEvent(int code) {
        this.code = code;
    }


    /**
     * Each post method posts a new non-sticky event with its own code.
     */
    public static void postDevicesChanged() {
        EventBus.getDefault().post(new PlayerStateEvent(0));
    }

    public static void postDeviceSelected() {
        EventBus.getDefault().post(new PlayerStateEvent(1));
    }

    public static void postCastStopped() {
        EventBus.getDefault().post(new PlayerStateEvent(2));
    }

    public static void postSearchTimeout() {
        EventBus.getDefault().post(new PlayerStateEvent(3));
    }

    public static void postSetUriSuccess() {
        EventBus.getDefault().post(new PlayerStateEvent(4));
    }

    public static void postSetUriFailure() {
        EventBus.getDefault().post(new PlayerStateEvent(5));
    }

    /**
     * 播放进度刷新，携带当前位置和总时长
     */
    public static void postProgress(long position, long duration) {
        // Code 6 is the progress code, so 6 must not be reused for another
        // state.
        PlayerStateEvent event = new PlayerStateEvent(6);
        // The fields are set before posting because subscribers receive this same event object.
        event.position = position;
        event.duration = duration;
        EventBus.getDefault().post(event);
    }

    public static void postRendererPaused() {
        EventBus.getDefault().post(new PlayerStateEvent(7));
    }

    public static void postRendererPlaying() {
        EventBus.getDefault().post(new PlayerStateEvent(8));
    }

}

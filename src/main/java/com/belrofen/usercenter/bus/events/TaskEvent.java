/*
 * EventBus message that TaskManager posts after the cached point balance changes; event defaults
 * to EVENT_SCORE_CHANGE.
 */
package com.belrofen.usercenter.bus.events;

public class TaskEvent {
    public static final int EVENT_SCORE_CHANGE = 0;
    public int event = EVENT_SCORE_CHANGE;
}

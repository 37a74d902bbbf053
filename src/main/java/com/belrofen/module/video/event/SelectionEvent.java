/*
 * Carries a selection type and a target string; the one-argument constructor sets the target to
 * "all".
 */
package com.belrofen.module.video.event;

public class SelectionEvent {

    public int type;
    public String target;

    public SelectionEvent(int type) {
        this.type = type;
        this.target = "all";
    }

    public SelectionEvent(int type, String target) {
        this.type = type;
        this.target = target;
    }
}

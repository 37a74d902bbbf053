/*
 * Bus event naming which main tab to select, using one of the four TAB_ constants.
 */
package com.belrofen.ustv.bus.events;

public class MainTabChangeEvent {
    public static final int TAB_HOME = 0;
    public static final int TAB_VIDEO = 1;
    public static final int TAB_ARTICLE = 2;
    public static final int TAB_MINE = 3;

    public int tab;

    public MainTabChangeEvent(int tab) {
        this.tab = tab;
    }
}

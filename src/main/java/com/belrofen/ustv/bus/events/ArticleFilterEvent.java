/*
 * Bus event carrying an article sort order, HOTEST or LATEST, for NewsFragment's filter.
 */
package com.belrofen.ustv.bus.events;

public class ArticleFilterEvent {
    public static final int HOTEST = 0;
    public static final int LATEST = 1;

    public int order;

    public ArticleFilterEvent(int order) {
        this.order = order;
    }
}

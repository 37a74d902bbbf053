/*
 * Holds a list of play addresses; entries sort by order, highest first, and VideoDetailEntity
 * matches mode against MODE_WEB.
 */
package com.belrofen.module.video.network.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class UrlListEntity {
    public static final int MODE_PLAY = 1;
    public static final int MODE_WEB = 2;

    public List<DataBean> addrs;

    public static class DataBean implements Serializable, Comparable<DataBean> {
        public String site;
        public String seg;
        public String url;
        public String web;
        public int id;
        public int no_dl;
        public int mode;
        public int order;
        public int skip;

        @Override
        public int compareTo(@NonNull UrlListEntity.DataBean o) {
            // Reversed subtraction gives descending order: orders 1 and 3 compare as 3 - 1 = 2, so
            // order 3 sorts first.
            return o.order - order;
        }
    }
}

/*
 * Holds hot search words, each with the media type it belongs to.
 */
package com.belrofen.module.video.network.entity;

import java.util.List;

public class SearchHotwordEntity {

    public List<DataBean> hotwords;

    public static class DataBean {
        public int media_type;
        public String hotword;
    }
}

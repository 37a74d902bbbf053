/*
 * Holds search result videos: the shared video fields plus an array of genres.
 */
package com.belrofen.module.video.network.entity;

import java.util.List;

public class SearchResultEntity {

    public List<DataBean> videos;

    public static class DataBean extends BaseVideoBean {
        public String[] genre;
    }
}

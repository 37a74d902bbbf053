/*
 * Holds one page of videos with total and current page counts; entries add tag, genre and desc.
 */
package com.belrofen.module.video.network.entity;

import java.util.List;

public class VideoListEntity {

    public int totalpages;
    public int currpages;
    public List<DataBean> videos;

    public static class DataBean extends BaseVideoBean {
        public String tag;
        public String genre;
        public String desc;
    }
}

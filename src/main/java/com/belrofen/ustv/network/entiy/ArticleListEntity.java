package com.belrofen.ustv.network.entiy;

import java.util.List;

public class ArticleListEntity {

    /**
     * A page shorter than the requested count is the last one.
     */
    public List<DataBean> articles;

    public static class DataBean {
        public int id;
        public String title;
        public String summary;
        public String author_img;
        public String author;
        public String publish_time;
        public int comments;
        public String pic;
        /**
         * 0 is the small row, anything else the big one.
         */
        public int style;
    }
}

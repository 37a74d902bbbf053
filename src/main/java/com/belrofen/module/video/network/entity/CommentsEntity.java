/*
 * Holds a comment listing: reply and like counts plus a list of replies, each with author, text,
 * counts and the id of its parent.
 */
package com.belrofen.module.video.network.entity;

import java.util.List;

public class CommentsEntity {

    public int total_replies;
    public int hidden_replies;
    public int likes;
    public List<DataBean> replies;

    public static class DataBean {

        public double created;
        public String text;
        public String author;
        public int dislikes;
        public int total_replies;
        public int id;
        public String website;
        public int parent;
        public int likes;
        public String headimg;
    }
}

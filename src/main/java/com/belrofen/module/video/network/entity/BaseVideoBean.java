/*
 * Holds the video fields shared by list, search result and detail entities, which extend it; it is
 * Serializable.
 */
package com.belrofen.module.video.network.entity;

import java.io.Serializable;

public abstract class BaseVideoBean implements Serializable {
    public int id;
    public String title;
    public String release_time;
    public double score;
    public int latest;
    public int type;
    public String pic_v;
    public String pic_h;
    public int grade;
    public int episode_cnt;
}

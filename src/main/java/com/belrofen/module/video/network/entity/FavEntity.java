/*
 * Holds the favorites list; each entry carries id, title, pictures, type, release time and score
 * and extends CheckableBean.
 */
package com.belrofen.module.video.network.entity;

import com.belrofen.lib.common.network.entity.CheckableBean;

import java.util.List;

public class FavEntity {

    public List<DataBean> favorites;

    public static class DataBean extends CheckableBean {
        public int id;
        public String title;
        public String pic_h;
        public String pic_v;
        public int type;
        public String release_time;
        public float score;
    }
}

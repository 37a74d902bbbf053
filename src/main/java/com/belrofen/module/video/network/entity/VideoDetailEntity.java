/*
 * Holds a video's detail with its episodes and their play addresses. VideoBean tracks the episode
 * being played in playingIdx, which getEpisode moves and genEpisodeTitle and getNextEpisode read;
 * Episode turns its address list into plain url lists or picks one web page url.
 */
package com.belrofen.module.video.network.entity;

import android.text.TextUtils;

import com.belrofen.lib.common.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailEntity {

    public VideoBean video;

    public static class Episode implements Serializable {
        public int id;
        public int seg;
        public String segTitle;
        public String title;
        public String pic;
        public List<UrlListEntity.DataBean> urls;
        public String tag;
        public long seekStartTime;
        public String localPath;
        public int type;

        public boolean isEmpty() {
            return CollectionUtil.isEmpty(urls);
        }

        public List<String> getUrls() {
            List<String> vs = new ArrayList<>();
            for (UrlListEntity.DataBean v : urls) {
                vs.add(v.url);
            }
            return vs;
        }

        public List<String> getDlUrls() {
            List<String> vs = new ArrayList<>();
            for (UrlListEntity.DataBean v : urls) {
                // Entries with no_dl above zero are left out.
                if (v.no_dl > 0) {
                    continue;
                }
                vs.add(v.url);
            }
            return vs;
        }

        /**
         * Two passes: an entry with mode MODE_WEB and a web url wins; failing that, the first
         * entry with any web url; null if none has one.
         */
        public String getWebUrl() {
            for (UrlListEntity.DataBean v : urls) {
                if (!TextUtils.isEmpty(v.web) && v.mode == UrlListEntity.MODE_WEB) {
                    return v.web;
                }
            }
            for (UrlListEntity.DataBean v : urls) {
                if (!TextUtils.isEmpty(v.web)) {
                    return v.web;
                }
            }
            return null;
        }
    }

    public static class VideoBean extends BaseVideoBean {
        public String directors;
        public String actors;
        public String area;
        public int download;
        public int favor;
        public String genre;
        public String images;
        public String intro;
        public Episode[] episodes;
        public int playingIdx = 0;

        public String genEpisodeTitle() {
            // Type 2 titles get the episode number of the playing episode, e.g. title plus " 第5集"
            // when its seg is 5.
            if (this.type == 2) {
                return this.title + " 第" + episodes[playingIdx].seg + "集";
            }
            return this.title;
        }

        public Episode getEpisode(int idx) {
            // Out-of-range indexes return null and leave playingIdx unchanged; a valid index also
            // becomes the playing one.
            if (idx < 0 || idx >= episodes.length) {
                return null;
            }
            playingIdx = idx;
            return episodes[idx];
        }

        public Episode getNextEpisode() {
            // Returns null after the last episode, where playingIdx stays put.
            return getEpisode(playingIdx + 1);
        }
    }
}

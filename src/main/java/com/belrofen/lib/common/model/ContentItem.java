/*
 * Serializable item with a title and a type; the is* checks compare type case-insensitively, and
 * isWeb also requires the title to start with http.
 */
package com.belrofen.lib.common.model;

import java.io.Serializable;

public class ContentItem implements Serializable {
    public String title;
    /**
     * "arti"表示文章, "video"表示视频
     */
    public String type;

    public ContentItem(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public boolean isArticle() {
        return "arti".equalsIgnoreCase(type);
    }

    public boolean isVideo() {
        return "video".equalsIgnoreCase(type);
    }

    public  boolean isWeb() {
        return  "web".equalsIgnoreCase(type) && title.startsWith("http");
    }
}

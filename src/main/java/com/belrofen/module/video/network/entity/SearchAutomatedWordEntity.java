/*
 * Holds a list of suggested words, each wrapped in its own object.
 */
package com.belrofen.module.video.network.entity;

import java.util.List;

public class SearchAutomatedWordEntity {

    public List<DataBean> keywords;

    public static class DataBean {
        public String word;
    }
}

/*
 * Checks that keyword history is kept per name and survives new instances. A "video" history gets
 * six keywords and then a repeat, and an "article" history gets one. Fresh instances must reload
 * each list as saved, and clearing must empty the "video" list.
 */
package com.belrofen.module.video.hls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void keepsTheLastFiveKeywordsPerNameAcrossRestarts() {
        SearchHistory video = new SearchHistory("video");
        video.loadHistory();
        for (String k : new String[]{"一", "二", "三", "四", "五", "六"}) video.addKeyword(k);
        video.addKeyword("三");
        video.saveHistory();
        SearchHistory article = new SearchHistory("article");
        article.loadHistory();
        article.addKeyword("英剧");
        article.saveHistory();

        // Six distinct keywords plus the repeated "三" leave five, newest first: the repeat moves
        // to the front, and the oldest, "一", drops out.
        assertEquals(Arrays.asList("三", "六", "五", "四", "二"), new SearchHistory("video").loadHistory());
        assertEquals(Arrays.asList("英剧"), new SearchHistory("article").loadHistory());
        new SearchHistory("video").clearHistory();
        assertEquals(0, new SearchHistory("video").loadHistory().size());
    }
}

/*
 * Builds Retrofit service proxies through the inherited createService, sending article calls to
 * the public, reassignable articleBaseUrl and video calls to VideoConfig.baseUrl.
 */
package com.belrofen.ustv.api;

import com.belrofen.lib.common.http.RetrofitClient;
import com.belrofen.module.video.VideoConfig;
import com.belrofen.ustv.api.service.ArticleService;
import com.belrofen.ustv.api.service.VideoService;

public class ServiceFactory extends RetrofitClient {
    /**
     * initClient reads this on each call, so a new value applies to services created afterwards.
     */
    public static String articleBaseUrl = "http://api.example/";

    public static ArticleService initClient() {
        return createService(ArticleService.class, articleBaseUrl);
    }

    public static VideoService getVideoService() {
        return createService(VideoService.class, VideoConfig.baseUrl);
    }
}

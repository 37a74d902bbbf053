/*
 * Builds the video module's Retrofit clients through RetrofitClient's factories. Every
 * VideoService getter ends in getService, so they differ only by name; only danmakuApi uses
 * createGsonService, for the DanmakuService interface.
 */
package com.belrofen.module.video.api;

import com.belrofen.lib.common.http.RetrofitClient;
import com.belrofen.module.video.VideoConfig;

/**
 * 视频接口的入口，地址跟随 VideoConfig.baseUrl；各个取法是同一个服务。
 */
public class VideoApi extends RetrofitClient {

    public static VideoService getService() {
        // VideoConfig.baseUrl is read again on every call.
        return createService(VideoService.class, VideoConfig.baseUrl);
    }

    public static VideoService getInstance() {
        return getService();
    }

    public static VideoService api() {
        return getService();
    }

    public static VideoService getVideoService() {
        return getService();
    }

    public static VideoService getFavoriteService() {
        return getService();
    }

    public static VideoService getSearchService() {
        return getService();
    }

    public static VideoService getCommentService() {
        return getService();
    }

    public static VideoService getCommonService() {
        return getService();
    }

    public static DanmakuService danmakuApi() {
        return createGsonService(DanmakuService.class, VideoConfig.baseUrl);
    }
}

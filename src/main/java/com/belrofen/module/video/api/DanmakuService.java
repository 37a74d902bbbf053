/*
 * Retrofit interface for fetching and posting danmaku; each call emits the raw response body as a
 * String. Query values are integers, form fields strings.
 */
package com.belrofen.module.video.api;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 弹幕接口，应答是原文（弹幕文档）
 */
public interface DanmakuService {

    @GET("media/danmaku/")
    Observable<String> fetchDanmaku(@QueryMap Map<String, Integer> params);

    @FormUrlEncoded
    @POST("media/danmaku/add/")
    Observable<String> postDanmaku(@FieldMap Map<String, String> params);
}

/*
 * Declares the video endpoints as Retrofit POST calls returning RxJava Observables, for a homepage
 * payload and for several video lists.
 */
package com.belrofen.ustv.api.service;

import com.belrofen.module.video.network.entity.VideoListEntity;
import com.belrofen.ustv.network.entiy.HomeVideoEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoService {

    /**
     * Only the methods that take parameters are form-encoded; getHomePage and getRanking take none.
     */
    @POST("/media/video/homepage/")
    Observable<HomeVideoEntity> getHomePage();

    @FormUrlEncoded
    @POST("/media/video/home/more/")
    Observable<VideoListEntity> getHomeMore(@Field("sid") String sid, @Field("page") int page);

    /**
     * area is sent as its own field and each map entry becomes another form field, so params can
     * carry any extra filters.
     */
    @FormUrlEncoded
    @POST("/media/video/schedule/list/")
    Observable<VideoListEntity> getSchedule(@Field("area") String area, @FieldMap Map<String, Object> params);

    @POST("/media/video/ranking/")
    Observable<VideoListEntity> getRanking();
}

/*
 * Describes the video backend's endpoints for Retrofit, each emitting one RxJava Observable of a
 * response entity. GET calls put their arguments in the query, form-encoded POSTs send them as
 * fields, and the two comment calls send request objects as the body. The default methods add no
 * request of their own: they adapt arguments or rename, then call an annotated method.
 */
package com.belrofen.module.video.api;

import com.belrofen.lib.common.network.entity.EmptyResponseEntity;
import com.belrofen.module.video.network.entity.CommentsEntity;
import com.belrofen.module.video.network.entity.ConfigOtaEntity;
import com.belrofen.module.video.network.entity.ConfigSwitchesEntity;
import com.belrofen.module.video.network.entity.FavEntity;
import com.belrofen.module.video.network.entity.SearchHotwordEntity;
import com.belrofen.module.video.network.entity.SearchResultEntity;
import com.belrofen.module.video.network.entity.ShareUrlEntity;
import com.belrofen.module.video.network.entity.UrlListEntity;
import com.belrofen.module.video.network.entity.VideoDetailEntity;
import com.belrofen.module.video.network.entity.VideoFiltersEntity;
import com.belrofen.module.video.network.entity.VideoListEntity;
import com.belrofen.module.video.network.entity.VideoPlotEntity;
import com.belrofen.module.video.network.entity.request.CommentUriRequest;
import com.belrofen.module.video.network.entity.request.NewCommentRequest;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 视频接口：配置、搜索、列表、详情、播放地址、收藏、分享、评论。
 * 几个名字调同一接口时，由一个方法请求，其余的默认方法指向它。
 */
public interface VideoService {

    @GET("media/config/switches/")
    Observable<ConfigSwitchesEntity> getSwitches();

    @GET("media/config/ota/")
    Observable<ConfigOtaEntity> getConfigOta();

    @GET("media/search/hotwords/")
    Observable<SearchHotwordEntity> getHotwords(@Query("type") int searchType);

    @GET("media/search/")
    Observable<SearchResultEntity> search(@Query("keywords") String keywords);

    /**
     * page and size go as form fields next to every entry of filterParams.
     */
    @FormUrlEncoded
    @POST("media/video/list/")
    Observable<VideoListEntity> getVideos(@Field("page") int pageNum, @Field("size") int pageSize,
                                          @FieldMap Map<String, String> filterParams);

    /**
     * Turns a map of any values into the string fields getVideos needs: each value goes through
     * String.valueOf, so 3 becomes "3" and a null value becomes "null". A null map throws.
     */
    default Observable<VideoListEntity> getVideoList(int pageNum, int pageSize, Map<String, ?> params) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, ?> e : params.entrySet()) fields.put(e.getKey(), String.valueOf(e.getValue()));
        return getVideos(pageNum, pageSize, fields);
    }

    @GET("media/video/filters/")
    Observable<VideoFiltersEntity> getFilters(@Query("type") int type);

    @GET("media/video/detail/")
    Observable<VideoDetailEntity> getVideoDetail(@Query("id") int videoId);

    /**
     * Another name for getVideoDetail.
     */
    default Observable<VideoDetailEntity> videoDetail(int videoId) {
        return getVideoDetail(videoId);
    }

    /**
     * Keyed by an episode id, unlike the video-id calls around it.
     */
    @GET("media/video/urls/")
    Observable<UrlListEntity> getUrlList(@Query("eid") int episodeId);

    @GET("media/video/related/")
    Observable<VideoListEntity> getRelatedVideos(@Query("id") int videoId);

    /**
     * The same id and seg pair is what reportPlayError sends, here as query values.
     */
    @GET("media/video/plot/")
    Observable<VideoPlotEntity> getVideoPlot(@Query("id") int videoId, @Query("seg") int seg);

    /**
     * type and target are sent as form fields unchanged, beside the id and seg.
     */
    @FormUrlEncoded
    @POST("media/video/error/")
    Observable<EmptyResponseEntity> reportPlayError(@Field("id") int videoId, @Field("seg") int seg,
                                                    @Field("type") int type, @Field("target") String target);

    @FormUrlEncoded
    @POST("media/favor/add/")
    Observable<EmptyResponseEntity> addFavor(@Field("id") int videoId);

    @FormUrlEncoded
    @POST("media/favor/remove/")
    Observable<EmptyResponseEntity> removeFavor(@Field("id") int videoId);

    /**
     * Another name for removeFavor.
     */
    default Observable<EmptyResponseEntity> deleteFavorite(int videoId) {
        return removeFavor(videoId);
    }

    /**
     * Paging goes in the query here, while getVideos sends page and size as form fields.
     */
    @GET("media/favor/list/")
    Observable<FavEntity> getFavorites(@Query("page") int pageNum, @Query("size") int pageSize);

    @GET("media/share/")
    Observable<ShareUrlEntity> getShareUrl();

    /**
     * Comments are read with a POST carrying a CommentUriRequest body.
     */
    @POST("media/comments/")
    Observable<CommentsEntity> getComments(@Body CommentUriRequest request);

    /**
     * Emits a single CommentsEntity.DataBean rather than a whole CommentsEntity.
     */
    @POST("media/comments/new/")
    Observable<CommentsEntity.DataBean> postComment(@Body NewCommentRequest request);
}

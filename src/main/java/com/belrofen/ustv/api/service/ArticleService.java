/*
 * Declares the article endpoints as Retrofit form-encoded POST calls, each returning an RxJava
 * Observable of the parsed list or detail entity.
 */
package com.belrofen.ustv.api.service;

import com.belrofen.ustv.network.entiy.ArticleDetailEntity;
import com.belrofen.ustv.network.entiy.ArticleListEntity;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ArticleService {

    /**
     * page, count and order go out as form fields; NewsFragment passes its pageNum, pageSize and
     * the HOTEST or LATEST order.
     */
    @FormUrlEncoded
    @POST("/media/article/list/")
    Observable<ArticleListEntity> getArticleList(@Field("page") int page,
                                          @Field("count") int count,
                                          @Field("order") int order);

    @FormUrlEncoded
    @POST("/media/article/details/")
    Observable<ArticleDetailEntity> getArticleDetail(@Field("id") int id);

    /**
     * Search results come back in the same list entity type as the paged list.
     */
    @FormUrlEncoded
    @POST("/media/article/search/")
    Observable<ArticleListEntity> searchArticles(@Field("kw") String keywords);

}

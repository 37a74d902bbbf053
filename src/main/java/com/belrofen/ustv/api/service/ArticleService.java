package com.belrofen.ustv.api.service;

import com.belrofen.ustv.network.entiy.ArticleDetailEntity;
import com.belrofen.ustv.network.entiy.ArticleListEntity;

import f.a.k_2;

import k.r.c_2;
import k.r.e_2;
import k.r.m;

public interface ArticleService {

    /**
     * order takes ArticleFilterEvent.HOTEST or LATEST; NewsFragment counts page from 1.
     */
    @e_2
    @m("/media/article/list/")
    k_2<ArticleListEntity> getArticleList(@c_2("page") int page,
                                          @c_2("count") int count,
                                          @c_2("order") int order);

    @e_2
    @m("/media/article/details/")
    k_2<ArticleDetailEntity> getArticleDetail(@c_2("id") int id);

    @e_2
    @m("/media/article/search/")
    k_2<ArticleListEntity> searchArticles(@c_2("kw") String keywords);

}

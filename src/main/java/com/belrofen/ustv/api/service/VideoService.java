package com.belrofen.ustv.api.service;

import com.belrofen.module.video.network.entity.VideoListEntity;
import com.belrofen.ustv.network.entiy.HomeVideoEntity;

import f.a.k_2;

import java.util.Map;

import k.r.c_2;
import k.r.d_2;
import k.r.e_2;
import k.r.m;

public interface VideoService {

    /**
     * Only the methods that take parameters carry e_2; getHomePage and getRanking take none.
     */
    @m("/media/video/homepage/")
    k_2<HomeVideoEntity> getHomePage();

    @e_2
    @m("/media/video/home/more/")
    k_2<VideoListEntity> getHomeMore(@c_2("sid") String sid);

    @e_2
    @m("/media/video/schedule/list/")
    k_2<VideoListEntity> getSchedule(@c_2("area") String area, @d_2 Map<String, Integer> type);

    @m("/media/video/ranking/")
    k_2<VideoListEntity> getRanking();
}

/*
 * Reuses VideoListAdapter with a portrait row. Only onCreateViewHolder is overridden here: it
 * inflates video_list_portrait_item from LibConfig.context and wraps it in a VideoViewHolder.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.module.video.R;
import com.belrofen.module.video.network.entity.VideoListEntity;

import java.util.List;

public class VideoListPortraitAdapter extends VideoListAdapter {
    /**
     * Passes the list and context straight to VideoListAdapter.
     */
    public VideoListPortraitAdapter(List<VideoListEntity.DataBean> dataList, Context context) {
        super(dataList, context);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(LibConfig.context).inflate(R.layout.video_list_portrait_item, parent, false);
        return new VideoViewHolder(root);
    }
}

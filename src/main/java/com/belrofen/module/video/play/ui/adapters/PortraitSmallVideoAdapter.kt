/*
 * Portrait video list variant that reuses VideoListAdapter's binding and only supplies the small
 * portrait item layout.
 */
package com.belrofen.module.video.play.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belrofen.lib.common.util.DisplayUtils
import com.belrofen.module.video.R
import com.belrofen.module.video.network.entity.VideoListEntity

class PortraitSmallVideoAdapter(
        mVideoList: List<VideoListEntity.DataBean>, private val context: Context
) : VideoListAdapter(mVideoList, context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(context).inflate(
                R.layout.video_list_portrait_item_small, parent, false
        )
        // Fixes each item to 91dp wide whatever the parent's size, converted to pixels for the
        // current screen density.
        view.layoutParams.width = DisplayUtils.dpToPx(91f)
        return VideoViewHolder(view)
    }
}

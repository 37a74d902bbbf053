/*
 * Video list that alternates two item layouts row by row, a normal one and a mirrored one, and
 * labels each row with its genre rather than the tag character shown by the base class.
 */
package com.belrofen.module.video.play.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belrofen.module.video.R
import com.belrofen.module.video.network.entity.VideoListEntity

class VideoCrossAdapter(
        mVideoList: List<VideoListEntity.DataBean>, private val context: Context
) : VideoListAdapter(mVideoList, context) {
    private val videos: List<VideoListEntity.DataBean>

    init {
        videos = mVideoList
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        var bean = videos[position]
        // Replaces the base tag text, while the view's visibility still follows the base check on
        // the tag, so a row with no tag hides its genre too.
        holder.tagView.text = bean.genre
    }

    // Alternates between the normal and the mirrored item layout.
    override fun getItemViewType(position: Int): Int {

        return position % 2

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        var view: View
        if (viewType == 0) {
            view =
                LayoutInflater.from(this.context).inflate(R.layout.video_list_cross_item, parent, false)
        } else {
            view =
                LayoutInflater.from(this.context).inflate(R.layout.video_list_cross_mirror_item, parent, false)
        }

        return VideoViewHolder(view)
    }
}

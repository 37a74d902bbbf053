/*
 * Video list using the composite item layout, where the tag line shows both tag and genre instead
 * of the base class's single tag character.
 */
package com.belrofen.module.video.play.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.belrofen.module.video.R
import com.belrofen.module.video.network.entity.VideoListEntity

class VideoCompositeAdapter(
    mVideoList: List<VideoListEntity.DataBean>, private val context: Context
) : VideoListAdapter(mVideoList, context) {

    private val videos: List<VideoListEntity.DataBean>

    init {
        videos = mVideoList
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // Base binding runs first so the text set below replaces it, but visibility stays as the
        // base set it, so a row with an empty tag keeps this view hidden.
        super.onBindViewHolder(holder, position)
        val bean = videos[position]
        val tag = bean.tag ?: ""
        val genre = bean.genre ?: ""
        // Null parts become empty strings, e.g. tag "HD" and a null genre give "HD ".
        val tagGenre = "$tag $genre"
        holder.tagView.text = tagGenre
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.video_list_composite_item, parent, false)
        return VideoViewHolder(view)
    }

}

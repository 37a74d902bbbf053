package com.belrofen.module.video.dl.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.belrofen.module.video.R
import com.belrofen.module.video.dl.DownloadManagerService
import com.belrofen.module.video.entities.VideoParam.DOWNLOAD
import com.belrofen.module.video.network.entity.VideoDetailEntity

/**
 * Adapts a video's episodes for a selector, one cell per episode showing its seg number and a
 * flag. The flag is hidden for NONE, shows the downloaded icon for LOADED and the downloading icon
 * for every other state. State is asked of DownloadManagerService on each getView, so
 * notifyDataSetChanged picks up the latest states. Views are recycled through a tagged ViewHolder.
 */
class SegMapAdapter(private val episodes: Array<VideoDetailEntity.Episode>, private val context: Context): BaseAdapter() {
    override fun getCount(): Int = episodes.size

    override fun getItem(position: Int): Any = episodes[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder?
        val view: View
        val episode = episodes[position]
        // Queried every bind rather than cached, so the flag follows the service's current state.
        val state = DownloadManagerService.getState(episode)
        // A fresh view stores its holder in tag; recycled views reuse it instead of repeating
        // findViewById.
        if(convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.download_seg_item, null)
            holder = ViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        holder.segText.text = episode.seg.toString()
        when(state) {
            DOWNLOAD.NONE -> holder.flagBg.visibility = View.GONE
            else -> {
                holder.flagBg.visibility = View.VISIBLE
                val flagBgRes = when (state) {
                    DOWNLOAD.LOADED -> R.drawable.ic_downloaded
                    else -> R.drawable.ic_downloading
                }
                holder.flagBg.setBackgroundResource(flagBgRes)
            }
        }
        return view
    }

    private class ViewHolder(view: View) {
        /**
         * The !! throws at inflation time if the layout lacks either id.
         */
        val segText = view.findViewById<TextView>(R.id.tv_seg)!!
        val flagBg = view.findViewById<ImageView>(R.id.iv_flag_bg)!!
    }
}

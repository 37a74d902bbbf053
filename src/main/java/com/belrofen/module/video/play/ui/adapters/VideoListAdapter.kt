/*
 * Base adapter for the poster video lists. Subclasses provide onCreateViewHolder with their own
 * item layouts. This class binds each VideoListEntity.DataBean into the shared VideoViewHolder and
 * opens VideoDetailActivity on tap. The composite and cross adapters call this binding first and
 * then overwrite the tag text.
 */
package com.belrofen.module.video.play.ui.adapters

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrofen.lib.common.image.ImageLoader
import com.belrofen.module.video.R
import com.belrofen.module.video.network.entity.VideoListEntity
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity
import com.belrofen.module.video.play.ui.widgets.MarqueTextView

abstract class VideoListAdapter(
    private val videos: List<VideoListEntity.DataBean>, private val context: Context
) : RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val bean = videos[position]

        ImageLoader.showVerticalPoster(holder.imageView, bean.pic_v)
        val titleView = holder.titleView

        titleView.text = bean.title

        // One decimal place, e.g. a score of 7.46 shows as "7.5". Scores of zero or below show no
        // score.
        if (bean.score > 0) {
            holder.tipView.text = String.format("%1$.1f", bean.score)
        } else {
            holder.tipView.text = ""
        }
        // Shows only the first character of a non-empty tag, e.g. "VIP" shows "V". An empty or
        // null tag hides the view with GONE.
        if (!TextUtils.isEmpty(bean.tag)) {
            holder.tagView.visibility = View.VISIBLE
            holder.tagView.text = bean.tag.substring(0, 1)
        } else {
            holder.tagView.visibility = View.GONE
        }
        val descView = holder.descView
        // Reset to visible first because a recycled holder may have been left invisible by the
        // last branch below.
        descView.visibility = View.VISIBLE

        when {
            // A tag containing this marker takes precedence over episode counts and shows the
            // plain description.
            !TextUtils.isEmpty(bean.tag) && bean.tag.contains("经典") -> {
                holder.descView.text = bean.desc
            }
            // For series with more than one episode, the finished string receives the count when
            // latest has reached episode_cnt. Otherwise the update string receives latest and the
            // count. For example, latest 10 of 24 fills update_to with 10 and 24, while latest 24
            // fills finished_with with 24.
            bean.episode_cnt > 1 -> {
                val desc =
                    if (bean.episode_cnt <= bean.latest) {
                        val resources = context
                            .resources
                        String.format(resources.getString(R.string.finished_with), bean.episode_cnt)
                    } else {
                        val resources = context
                            .resources
                        String.format(
                            resources.getString(R.string.update_to),
                            bean.latest,
                            bean.episode_cnt
                        )
                    }
                holder.descView.text = desc
            }
            else -> {
                // INVISIBLE rather than GONE keeps the space the description takes in the item
                // layout.
                holder.descView.visibility = View.INVISIBLE
            }
        }
        holder.rootView.setOnClickListener { openVideoDetail(bean) }
    }

    override fun getItemCount(): Int {
        return videos.size
    }

    fun openVideoDetail(info: VideoListEntity.DataBean) {
        VideoDetailActivity.start(context, info)
    }

    /**
     * Holds the six views that every item layout used with this adapter must provide under the ids
     * looked up in init.
     */
    class VideoViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        @get:JvmName("getRootView")
        val rootView: View
        @get:JvmName("getImageView")
        val imageView: ImageView
        @get:JvmName("getTitleView")
        val titleView: MarqueTextView
        @get:JvmName("getDescView")
        val descView: TextView
        @get:JvmName("getTagView")
        val tagView: TextView
        @get:JvmName("getTipView")
        val tipView: TextView

        init {

            rootView = root
            imageView = root.findViewById(R.id.video_image)
            titleView = root.findViewById(R.id.video_title)
            descView = root.findViewById(R.id.video_desc)
            tagView = root.findViewById(R.id.video_tag)
            tipView = root.findViewById(R.id.video_tip)
        }
    }
}

/*
 * Pages through videos in a ViewPager, building one poster page per item on demand.
 * instantiateItem inflates and adds the page and returns the view itself as the page key.
 * isViewFromObject matches by that same view, and destroyItem removes it again, so pages live only
 * as long as the ViewPager keeps them.
 */
package com.belrofen.module.video.play.ui.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.belrofen.lib.common.image.ImageLoader
import com.belrofen.module.video.R
import com.belrofen.module.video.network.entity.VideoListEntity
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity

class VideoPagerAdapter(
        mVideoList: List<VideoListEntity.DataBean>, private val context: Context
) : PagerAdapter() {

    private val videos: List<VideoListEntity.DataBean>

    init {
        videos = mVideoList
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return videos.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {

        val bean = videos[position]
        // Inflated without attaching, so the single addView below is the only place the page joins
        // the container.
        val view = LayoutInflater.from(context)
                .inflate(R.layout.video_list_pager_item, container, false)

        ImageLoader.showHorizontalPoster(view.findViewById<ImageView>(R.id.video_image), bean.pic_v)
        val titleView = view.findViewById<TextView>(R.id.video_title)
        titleView.text = bean.title + " " + bean.release_time
        // The tag falls back to the genre. When both are empty, the tag view, like the description
        // and score below, keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(bean.tag)) {
            view.findViewById<TextView>(R.id.video_tag).text = bean.tag
        } else if (!TextUtils.isEmpty(bean.genre)) {
            view.findViewById<TextView>(R.id.video_tag).text = bean.genre
        }
        if (!TextUtils.isEmpty(bean.desc)) {
            view.findViewById<TextView>(R.id.video_desc).text = bean.desc
        }

        // Scores of zero or below leave the score view untouched, and others show one decimal
        // place.
        if (bean.score > 0) {
            view.findViewById<TextView>(R.id.video_score).text = String.format("%1$.1f", bean.score)
        }
        view.setOnClickListener {
            VideoDetailActivity.start(context, bean)
        }
        container.addView(view)

        return view
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }
}

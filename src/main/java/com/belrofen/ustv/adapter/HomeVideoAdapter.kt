/*
 * Renders the home feed, one row per section model. Banner models get their own layout and view
 * type. Every other section shares one layout whose title bar, action button and nested
 * RecyclerView are set up per model in onBindViewHolder: video sections use a two-row horizontal
 * grid, shortcuts a 60-span grid, and articles a vertical list. Action buttons either open
 * MoreVideoListActivity or post tab-change, header and filter events on the default EventBus.
 */
package com.belrofen.ustv.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belrofen.lib.common.util.NumberUtils
import com.belrofen.lib.common.ui.activity.WebViewActivity
import com.belrofen.module.video.event.HeadersEvent
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity
import com.belrofen.module.video.play.ui.adapters.PortraitVideoAdapter
import com.belrofen.module.video.play.ui.adapters.VideoCompositeAdapter
import com.belrofen.module.video.play.ui.adapters.VideoListAdapter
import com.belrofen.ustv.R
import com.belrofen.ustv.activity.MoreVideoListActivity
import com.belrofen.ustv.bus.events.ArticleFilterEvent
import com.belrofen.ustv.bus.events.MainTabChangeEvent
import com.belrofen.ustv.network.entiy.HomeVideoEntity
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import org.greenrobot.eventbus.EventBus

/**
 * The list is kept as given. Binding a video section with media_type 1 can change its more_arg
 * when the button is clicked.
 */
class HomeVideoAdapter(private val mSectionList: List<HomeVideoEntity.BaseHomeModel>, private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Only bannerViewType is tested in onCreateViewHolder; any other value builds a
     * SectionViewHolder.
     */
    private val bannerViewType = 1
    private val sectionViewType = 4

    override fun getItemCount(): Int = mSectionList.size

    override fun getItemViewType(position: Int): Int {
        // Only HomeBannerModel counts as a banner; shortcut, video, article and any other model
        // map to the section type.
        return if (mSectionList[position] is HomeVideoEntity.HomeBannerModel) bannerViewType else sectionViewType
    }

    /**
     * Each branch casts holder to the type that onCreateViewHolder built for that model's view
     * type. A model that matches none of the four branches leaves the reused row unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = mSectionList[position]
        if (section is HomeVideoEntity.HomeVideoModel) {
            val videoHolder = holder as SectionViewHolder
            videoHolder.titleView.text = section.title
            videoHolder.titleLayout.visibility = View.VISIBLE
            val listAdapter: VideoListAdapter
            // The button appears only when both more_act and more_arg are non-empty.
            if (TextUtils.isEmpty(section.more_act) || TextUtils.isEmpty(section.more_arg)) {
                videoHolder.actionButton.visibility = View.GONE
            } else {
                videoHolder.actionButton.visibility = View.VISIBLE
                videoHolder.actionButton.setOnClickListener {
                    // "more" opens a paged list for more_arg. Any other action switches to the
                    // video tab and posts a header map instead.
                    if (section.more_act == "more") { //跳转到更多cate 分页
                        MoreVideoListActivity.start(mContext, section.title, section.more_arg)
                    } else {
                        EventBus.getDefault().post(MainTabChangeEvent(MainTabChangeEvent.TAB_VIDEO))
                        if (section.media_type == 1) {
                            // This clears the value on the shared model itself, so later clicks
                            // also send the cleared argument.
                            section.more_arg = ""
                        }
                        // Example: media_type 2 gives "type" to "2" plus more_act to more_arg. If
                        // more_act is itself "type", the later entry overwrites the first.
                        EventBus.getDefault().post(HeadersEvent(mapOf("type" to "" + section.media_type, section.more_act to section.more_arg), true))
                    }
                }
            }
            val videoList = section.list
            // show_type 3 selects the composite adapter; every other value gets the portrait
            // adapter.
            if (section.show_type == 3) {
                listAdapter = VideoCompositeAdapter(videoList, mContext)
            } else {
                listAdapter = PortraitVideoAdapter(videoList, mContext)
            }
            videoHolder.subList.adapter = listAdapter
            // With a horizontal orientation the span count of 2 means two rows, filled column by
            // column and scrolled sideways.
            videoHolder.subList.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.HORIZONTAL, false)
        } else if (section is HomeVideoEntity.HomeShortCutModel) {
            val shortHolder = holder as SectionViewHolder
            shortHolder.subList.adapter = ShortcutAdapter(section.list, mContext)
            // Shortcut rows show no title bar and no button.
            shortHolder.titleLayout.visibility = View.GONE
            shortHolder.subList.layoutManager = GridLayoutManager(mContext, 60, RecyclerView.VERTICAL, false).apply {
                // at most six shortcuts share the 60 spans of a row
                var count = section.list.size
                if (count > 6) {
                    count = 6
                }
                // With 4 shortcuts each cell takes 15 of the 60 spans, filling one row. With 9 the
                // count is capped at 6, giving 10 spans each, so six fit per row and the rest
                // wrap. coerceAtLeast(1) prevents a division by zero when the list is empty.
                val spanSize = 60 / count.coerceAtLeast(1)
                spanSizeLookup = ConstantSpanSizeLookup(spanSize)
            }
        } else if (section is HomeVideoEntity.HomeArticleModel) {
            val articleHolder = holder as SectionViewHolder
            articleHolder.titleView.text = section.title
            articleHolder.titleLayout.visibility = View.VISIBLE
            // Unlike video sections, the article button is shown whatever more_arg holds.
            articleHolder.actionButton.visibility = View.VISIBLE
            articleHolder.subList.adapter = ArticleListAdapter(mContext, section.list)
            articleHolder.subList.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
            articleHolder.actionButton.setOnClickListener(ArticleMoreClickListener(section))
        } else if (section is HomeVideoEntity.HomeBannerModel) {
            val bannerHolder = holder as BannerViewHolder
            val images = ArrayList<String>()
            // images and titles are filled in the same loop, so index i in each refers to
            // section.list[i].
            val titles = ArrayList<String>()
            for (bean in section.list) {
                images.add(bean.img)
                // A season suffix, written as a Chinese numeral, is added only for media_type 2
                // with a season above 0.
                if (bean.media_type == 2 && bean.season > 0) {
                    titles.add(bean.title + " 第" + NumberUtils.toChineseNumber(bean.season) + "季")
                } else {
                    titles.add(bean.title)
                }
            }
            bannerHolder.banner.apply {
                setBannerStyle(3)
                setImageLoader(GlideBannerLoader())
                setOnBannerListener { position ->
                    val videoEntity = section.list[position]
                    // An entry with an empty web field opens the detail screen by id; otherwise
                    // its web address opens in WebViewActivity.
                    if (TextUtils.isEmpty(videoEntity.web)) {
                        VideoDetailActivity.startById(mContext, videoEntity.id)
                    } else {
                        WebViewActivity.start(mContext, videoEntity.web, videoEntity.title)
                    }
                }
                // Images and titles are set before start() runs on the configured banner.
                setImages(images)
                setBannerTitles(titles)
            }.start()
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            bannerViewType -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.home_page_banner, parent, false)
                BannerViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.home_page_secion_item, parent, false)
                SectionViewHolder(view)
            }
        }
    }


    class SectionViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val titleView: TextView = itemView.findViewById(R.id.section_title)
        val actionButton: Button = itemView.findViewById(R.id.section_action)
        val subList: RecyclerView = itemView.findViewById(R.id.section_sub_list)
        val titleLayout: RelativeLayout = itemView.findViewById(R.id.title_rl)
    }

    /**
     * Holds the section model, so more_arg is read at click time. The tab switch is posted before
     * the filter event.
     */
    private class ArticleMoreClickListener(val item: HomeVideoEntity.BaseHomeModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            EventBus.getDefault().post(MainTabChangeEvent(MainTabChangeEvent.TAB_ARTICLE))
            // The filter is LATEST only when more_arg is exactly "1"; every other value, null
            // included, gives HOTEST.
            if ("1" == item.more_arg) {
                EventBus.getDefault().post(ArticleFilterEvent(ArticleFilterEvent.LATEST))
            } else {
                EventBus.getDefault().post(ArticleFilterEvent(ArticleFilterEvent.HOTEST))
            }
        }

    }

    /**
     * Every cell gets the same span size, so a row splits evenly into the count chosen in the
     * shortcut branch.
     */
    private class ConstantSpanSizeLookup(private val spanSize: Int) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return spanSize
        }
    }

    class BannerViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val banner: Banner = itemView.findViewById(R.id.home_banner)
    }

    private class GlideBannerLoader : ImageLoader() {


        /**
         * path is one of the image strings collected in onBindViewHolder; Glide loads it into the
         * banner's ImageView.
         */
        override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(path).into(imageView)

        }
    }

}

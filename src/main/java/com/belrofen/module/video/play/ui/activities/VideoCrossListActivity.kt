/*
 * Base screen for a paged, pull-to-refresh vertical list of videos. Subclasses load a page in
 * initListener and hand the result to showVideos. Pull-to-refresh sets pageNum back to 1 and
 * load-more increments it, each before calling initListener again. showVideos then uses pageNum to
 * decide whether to replace or extend the list the adapter reads.
 */
package com.belrofen.module.video.play.ui.activities

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.LinearLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.belrofen.lib.common.base.BaseActivity
import com.belrofen.module.video.R
import com.belrofen.module.video.network.entity.VideoListEntity
import com.belrofen.module.video.play.ui.adapters.VideoCrossAdapter
import kotlinx.android.synthetic.main.activity_video_cross_list.*

abstract class VideoCrossListActivity : BaseActivity() {

    // Backing list handed to VideoCrossAdapter and changed in place, so notifyDataSetChanged shows
    // its current contents.
    private val videos: ArrayList<VideoListEntity.DataBean> = ArrayList()

    private fun setupTopBar(title: String) {
        topbar.apply {
            addLeftBackImageButton().setOnClickListener { finish() }
            setTitle(title)
        }
    }

    private fun setupList() {
        list_view.adapter = VideoCrossAdapter(videos, this)
        list_view.layoutManager = LinearLayoutManager(this)
        list_view.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                pageNum = 1
                this@VideoCrossListActivity.initListener()
            }

            override fun onLoadMore() {
                pageNum++
                this@VideoCrossListActivity.initListener()
            }
        })
        list_view.setLoadingMoreEnabled(true)
        list_view.setPullRefreshEnabled(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_cross_list
    }

    // Subclasses that override initData must call through, since the top bar, the list and the
    // first page request are set up here.
    @CallSuper
    override fun initData(bundle: Bundle?) {
        val title = intent.getStringExtra("title")
        setupTopBar(title)
        setupList()
        initListener()
    }

    protected fun showVideos(videoListEntity: VideoListEntity) {
        // A null videos list returns early, leaving the rows and the loading indicators as they
        // are.
        if (videoListEntity.videos == null) {
            return
        }
        // Page 1 replaces the rows and any later page appends. For example, after a refresh the
        // old rows are cleared before the new page is added.
        if (pageNum == 1) {
            videos.clear()
        }

        list_view.refreshComplete()
        list_view.loadMoreComplete()

        videos.addAll(videoListEntity.videos)
        list_view.adapter?.notifyDataSetChanged()

        // Load-more stays on only while currpages is below totalpages; for example, page 3 of 3
        // turns it off.
        if (videoListEntity.totalpages <= videoListEntity.currpages) {
            list_view.setLoadingMoreEnabled(false)
        } else {
            list_view.setLoadingMoreEnabled(true)
        }
    }
}

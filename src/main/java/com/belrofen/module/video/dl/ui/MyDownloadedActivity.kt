/*
 * Lists the finished episodes of one video, chosen by the videoId extra, sorted by seg, and plays
 * a tapped episode locally. The header fetches the video's detail through VideoApi on first tap
 * and opens DownloadSelectorActivity with it. The detail is cached in curVideo for later taps. A
 * pending request is held in disposable so onDestroy can dispose it.
 */
package com.belrofen.module.video.dl.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belrofen.lib.common.adapter.CheckableAdapter
import com.belrofen.lib.common.network.entity.CheckableBean
import com.belrofen.lib.common.util.ToastUtils
import com.belrofen.module.video.api.VideoApi
import com.belrofen.module.video.dl.DownloadManagerService
import com.belrofen.module.video.dl.entities.DownloadItem
import com.belrofen.module.video.entities.VideoParam.DOWNLOAD
import com.belrofen.module.video.network.entity.VideoDetailEntity
import com.belrofen.module.video.play.ui.activities.LocalVideoPlayerActivity
import com.belrofen.module.video.play.ui.widgets.DownloadMoreIndicator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MyDownloadedActivity : BaseDownloadActivity() {
    companion object Launcher {
        fun start(context: Context, videoId: Int, title: String) {
            val starter = Intent(context, MyDownloadedActivity::class.java)
            starter.putExtra("videoId", videoId)
            starter.putExtra("title", title)
            if (context !is Activity) {
                starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(starter)
        }
    }
    private var disposable: Disposable? = null
    private var videoId: Int = 0
    private lateinit var headerView: DownloadMoreIndicator
    private var curVideo: VideoDetailEntity? = null

    // Loads the video detail once, then opens the episode selector
    private fun openEpisodeSelector() {
        if (curVideo == null) {
            // Network work runs on io and results arrive on the main thread, bound to the
            // lifecycle. A failed request or one with a null video leaves curVideo null, so the
            // next tap tries again.
            disposable = VideoApi.getInstance().videoDetail(videoId).compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            Consumer<VideoDetailEntity> { res ->
                                if (res.video != null) {
                                    curVideo = res
                                    DownloadSelectorActivity.start(this@MyDownloadedActivity, res.video)
                                } else {
                                    showLoadError()
                                }
                            },
                            Consumer<Throwable> {
                                showLoadError()
                            })
        } else {
            DownloadSelectorActivity.start(this, curVideo!!.video)
        }
    }

    private fun showLoadError() {
        ToastUtils.show("剧集加载失败，请检查网络")
    }

    override fun initData(bundle: Bundle?) {
        // Reads the keys written by Launcher.start; a missing videoId falls back to 0.
        videoId = intent.getIntExtra("videoId", 0)
        title = intent.getStringExtra("title")
        adapter = FinishedItemAdapter(items, this)
        adapter.setOnItemCheckListener(object : CheckableAdapter.OnItemCheckListener {
            override fun onItemCheck(item: CheckableBean?) {
                item as DownloadItem
                LocalVideoPlayerActivity.start(this@MyDownloadedActivity, item)
            }
        })
        headerView = DownloadMoreIndicator(this)
        addHeaderView(headerView)
        headerView.setOnClickListener { openEpisodeSelector() }
        super.initData(bundle)
    }

    override fun onLoadData() {
        val loadedItems = arrayListOf<DownloadItem>()
        DownloadManagerService.getItems().entries.forEach {
            val downloadItem = it.value
            // Only items of this video in state LOADED are shown.
            if (downloadItem.videoId == videoId && downloadItem.state == DOWNLOAD.LOADED) {
                loadedItems.add(downloadItem)
            }
        }
        if (loadedItems.size > 1) {
            // Sorting is skipped for zero or one item.
            loadedItems.sortWith(SegComparator())
        }
        items.clear()
        items.addAll(loadedItems)
    }

    override fun onDestroy() {
        disposable?.apply {
            // Disposes only a request that is still live; a null disposable skips the block.
            if(!isDisposed) disposable!!.dispose()
        }
        super.onDestroy()
    }

    override fun onRestart() {
        // Only redraws the rows and does not call onLoadData, so the item set stays as last
        // loaded.
        adapter.notifyDataSetChanged()
        super.onRestart()
    }

    /**
     * Orders ascending by seg: segs 3, 1, 2 become 1, 2, 3. Each element is cast to DownloadItem.
     */
    class SegComparator<T>: Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            return compareValues((p0 as DownloadItem).seg,(p1 as DownloadItem).seg)
        }
    }

}

/*
 * Shows finished downloads collapsed into one row per video, with an animated header that counts
 * unfinished items and opens MyDownloadingActivity when tapped. onLoadData reads the service's
 * item map, clones the first finished item of each video and sums its siblings into it. initData
 * sets the adapter, header and click routing before super.initData, then registers for EventBus. A
 * DownloadItemEvent with state 1, or returning via onRestart, reloads the rows and redraws the
 * list.
 */
package com.belrofen.module.video.dl.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belrofen.lib.common.adapter.CheckableAdapter
import com.belrofen.lib.common.network.entity.CheckableBean
import com.belrofen.lib.common.util.ToastUtils
import com.belrofen.module.video.R
import com.belrofen.module.video.dl.DownloadManagerService
import com.belrofen.module.video.dl.entities.DownloadItem
import com.belrofen.module.video.entities.VideoParam.DOWNLOAD
import com.belrofen.module.video.event.DownloadItemEvent
import com.belrofen.module.video.play.ui.widgets.DownloadingIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyDownloadActivity : BaseDownloadActivity() {
    companion object Launcher {
        fun start(context: Context) {
            val starter = Intent(context, MyDownloadActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(starter)
        }
    }
    private var headerHeight = 0
    private lateinit var headerView: DownloadingIndicator
    /**
     * Keyed by videoId. Values are clones, so summing into them leaves the service's own items
     * untouched.
     */
    private val groupedItems = HashMap<Int, DownloadItem>()

    /**
     * A positive count expands the header to headerHeight with the formatted text; zero collapses
     * it to 0.
     */
    private fun updateDownloadingIndicate(count: Int) {
        if(count > 0) {
            val text = String.format(resources.getString(R.string.downloading_desc), count)
            headerView.setDownloadingIndicate(text)
            animateHeaderHeight(headerHeight)
        } else {
            animateHeaderHeight(0)
        }
    }

    /**
     * Animates visible height from its current value to the target over 300 ms, notifying the
     * adapter each frame so the list relayouts. If the height is already at the target, nothing
     * happens.
     */
    private fun animateHeaderHeight(to: Int) {
        val fromHeight = headerView.getVisibleHeight()
        if(fromHeight == to) return
        val animator = ValueAnimator.ofInt(fromHeight, to)
        animator.duration = 300
        animator.start()
        animator.addUpdateListener { animation ->
            headerView.setVisibleHeight(animation.animatedValue as Int)
            adapter!!.notifyDataSetChanged()
        }
        animator.start()
    }

    override fun initData(bundle: Bundle?) {
        title = "我的缓存"
        emptyText = getString(R.string.no_download_record)
        headerView = DownloadingIndicator(this)
        // Read once here and used later as the expanded height target.
        headerHeight = headerView.measuredHeight
        addHeaderView(headerView)
        headerView.setOnClickListener { MyDownloadingActivity.start(this) }
        adapter = LoadedItemAdapter(items, this)
        adapter.setOnItemCheckListener(object : CheckableAdapter.OnItemCheckListener {
            override fun onItemCheck(item: CheckableBean?) {
                item as DownloadItem
                MyDownloadedActivity.start(this@MyDownloadActivity, item.videoId, item.name)
            }
        })
        super.initData(bundle)
        EventBus.getDefault().register(this)
    }

    /**
     * Replaces the base confirmation dialog. Each checked row deletes every LOADED item of its
     * video directly.
     */
    override fun onDeleteItems(items: MutableList<CheckableBean>?): Boolean {
        for (statusItem in items!!) {
            // a row stands for every finished episode of its video
            val videoId = (statusItem as DownloadItem).videoId
            DownloadManagerService.getItems().values.filter { it.videoId == videoId && it.state == DOWNLOAD.LOADED }
                .forEach { connection().service?.removeItem(it, false) }
        }
        removeItems(items)
        ToastUtils.show("已删除")
        return true
    }

    // Groups finished items by video; everything else counts as still downloading
    override fun onLoadData() {
        // Example: video 7 has LOADED items with cachedSize 10, 20 and 30. The first is cloned
        // (10) and the next two add to it, giving 60. num rises by one per item on top of the
        // clone's own value.
        groupedItems.clear()
        val unLoadedItems = ArrayList<DownloadItem>()
        DownloadManagerService.getItems().entries.forEach {
            val downloadItem = it.value
            if (downloadItem.state == DOWNLOAD.LOADED) {
                if (groupedItems.containsKey(downloadItem.videoId)) {
                    val groupedItem = groupedItems[downloadItem.videoId]!!
                    groupedItem.cachedSize += downloadItem.cachedSize
                } else {
                    groupedItems[downloadItem.videoId] = downloadItem.clone() as DownloadItem
                }
                groupedItems[downloadItem.videoId]!!.num += 1
            } else {
                unLoadedItems.add(downloadItem)
            }
        }
        // Any item not in state LOADED, whatever its state, counts toward the header.
        updateDownloadingIndicate(unLoadedItems.size)
        items.clear()
        // Rows come from HashMap values, so their order is not defined by videoId or insertion.
        groupedItems.values.forEach { items.add(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DownloadItemEvent) {
        // Only state 1 rebuilds this list; other states are ignored here.
        when(event.state) {
            1 -> {
                onLoadData()
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onRestart() {
        // Reloads on return so deletions or completions made in the child screens show up.
        onLoadData()
        adapter!!.notifyDataSetChanged()
        super.onRestart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy, matching the registration at the end of initData.
        EventBus.getDefault().unregister(this)
    }
}

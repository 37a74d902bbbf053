package com.belrofen.module.video.dl.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belrofen.lib.common.adapter.CheckableAdapter
import com.belrofen.lib.common.network.entity.CheckableBean
import com.belrofen.module.video.R
import com.belrofen.module.video.dl.DownloadManagerService
import com.belrofen.module.video.dl.entities.DownloadItem
import com.belrofen.module.video.entities.VideoParam.DOWNLOAD
import com.belrofen.module.video.event.DownloadItemEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Lists every download not in state LOADED, in DownloadItem's natural order. Tapping a row pauses
 * it if LOADING and otherwise calls waitItem, then redraws. EventBus state 0 only redraws rows.
 * State 1 rebuilds the list and refreshes storage info. Registration happens in initData and
 * unregistration in onDestroy.
 */
class MyDownloadingActivity : BaseDownloadActivity() {
    companion object Launcher {
        fun start(context: Context) {
            val starter = Intent(context, MyDownloadingActivity::class.java)
            if(context !is Activity) {
                starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(starter)
        }
    }
    override fun initData(bundle: Bundle?) {
        title = getString(R.string.download_loading)
        EventBus.getDefault().register(this)
        adapter = DownloadingItemAdapter(items, this)
        adapter.setOnItemCheckListener(object: CheckableAdapter.OnItemCheckListener {
            override fun onItemCheck(item: CheckableBean?) {
                item as DownloadItem
                // Toggle: a LOADING item is paused. Any other state, paused or failed, is put back
                // through waitItem.
                if(item.state == DOWNLOAD.LOADING) {
                    connection().service?.pauseItem(item)
                } else {
                    connection().service?.waitItem(item)
                }
                adapter.notifyDataSetChanged()
            }
        })
        super.initData(bundle)
    }

    override fun onLoadData() {
        items.clear()
        val list = arrayListOf<DownloadItem>()
        DownloadManagerService.getItems().entries.forEach {
            val downloadItem = it.value
            if(downloadItem.state != DOWNLOAD.LOADED) {
                list.add(downloadItem)
            }
        }
        // Uses DownloadItem's own Comparable ordering.
        list.sort()
        items.addAll(list)
        // Unlike the other screens, this onLoadData notifies the adapter itself.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DownloadItemEvent) {
        when(event.state) {
            // State 0 means the items changed in place; the same objects are redrawn without
            // reloading.
            0 -> {
                adapter.notifyDataSetChanged()
            }
            1 -> {
                onLoadData()
                refreshStorageInfo()
            }
        }
    }
}

/*
 * Binds the download service when a download list screen starts and unbinds it in onDestroy.
 * Subclasses reach the service through connection(), whose service may still be null until binding
 * completes, so calls go through ?. and are skipped until then. The default delete path asks for
 * confirmation first, then removes each checked DownloadItem from the service and from the list.
 */
package com.belrofen.module.video.dl.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.belrofen.lib.common.network.entity.CheckableBean
import com.belrofen.lib.common.ui.activity.CheckableListActivity
import com.belrofen.lib.common.util.ToastUtils
import com.belrofen.module.video.R
import com.belrofen.module.video.dl.DownloadManagerService
import com.belrofen.module.video.dl.entities.DownloadItem

/**
 * Base for the download list screens. It binds the download service for the activity's lifetime,
 * and subclasses reach that connection through connection().
 */
abstract class BaseDownloadActivity: CheckableListActivity() {

    /**
     * One connection object per activity, so the same instance is passed to bindService and
     * unbindService.
     */
    private val serviceConnection = DownloadManagerService.DownloadServiceConnection()

    @CallSuper
    override fun initData(bundle: Bundle?) {
        loadMoreEnabled = false
        pullRefreshEnabled = false
        storageVisible = true
        val intent = Intent(this, DownloadManagerService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running; the connection is filled in
        // asynchronously.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        setEmptyText("没有下载任务")
        super.initData(bundle)
    }

    /**
     * Returns true at once. The actual removal happens later in the dialog callback, and only for
     * the positive button.
     */
    override fun onDeleteItems(items: MutableList<CheckableBean>?): Boolean {
        MaterialDialog.Builder(this)
                .content("删除后无法恢复哦")
                .positiveText(getString(R.string.confirm))
                .negativeText(getString(R.string.cancel))
                .onAny { dialog, which ->
                    dialog.dismiss()
                    if (which == DialogAction.POSITIVE) {
                        for (statusItem in items!!) {
                            connection().service?.removeItem(statusItem as DownloadItem, false)
                        }
                        // Drops the rows from the list only after the service calls, and only when
                        // the user confirmed.
                        removeItems(items)
                        ToastUtils.show("已删除")
                    }
                }
                .show()
        return true
    }

    // Connection to the bound download service
    protected fun connection(): DownloadManagerService.DownloadServiceConnection = serviceConnection

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds after super.onDestroy with the same connection that initData bound.
        unbindService(serviceConnection)
    }
}

/*
 * Static helpers for the video module: two dialogs that cannot be cancelled, and a start-up
 * routine. initServices loads download state and then fetches the switch config from VideoApi off
 * the main thread. When a config arrives, it is stored in SwitchManager, posted on EventBus and
 * may trigger a script refresh. showNoticePopup later reads its text from that same
 * SwitchManager.config.
 */
package com.belrofen.module.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.galvilor.sdk.P2pConfig
import com.galvilor.sdk.P2pEngine
import com.belrofen.lib.common.util.AppUtils
import com.belrofen.module.video.api.VideoApi
import com.belrofen.module.video.dl.DownloadManagerService
import com.belrofen.module.video.hls.SwitchManager
import com.belrofen.module.video.network.entity.ConfigSwitchesEntity
import com.belrofen.module.video.parser.JsUpdater
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class VideoAppHelper{

    companion object {


        /**
         * cancelable(false) means the dialog closes only through its positive or negative button.
         */
        fun showMobileDataDialog(activity: Activity) {
            val builder = MaterialDialog.Builder(activity)
            builder.content(activity.resources.getString(R.string.download_4g_dialog_content))
            builder.positiveText(activity.resources.getString(R.string.download_change_setting))
            builder.negativeText(activity.resources.getString(R.string.download_only_wifi))
            builder.cancelable(false)
            builder.onAny(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    // DialogAction is an enum whose default toString is its name, so this matches
                    // only the positive button; the negative button just reaches the dismiss
                    // below.
                    if (which.name == DialogAction.POSITIVE.toString()) {
                        //跳到下载设置
                        val cls = Class.forName(AppUtils.getAppPackageName() + ".activity.SettingActivity")
                        if (cls != null) {
                            activity.startActivity(Intent(activity, cls))
                        }
                    }
                    dialog.dismiss()
                }
            })
            builder.show()
        }

        /**
         * 初始化视频应用所需的服务
         */
        @SuppressLint("CheckResult")
        fun initServices(ctx: Context) {
            // Runs on the caller's thread before the switch request is subscribed to; the P2P
            // engine init at the end also runs right away, without waiting for the asynchronous
            // response.
            DownloadManagerService.loadFromDisk()
            //请求开关配置
            VideoApi.getService().switches
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ data: ConfigSwitchesEntity? ->
                        if (data != null) {
                            // The config is stored before it is posted, so EventBus subscribers
                            // that read SwitchManager see the new values.
                            SwitchManager.setConfig(data)
                            EventBus.getDefault().post(data)
                            // refreshJs runs only when the new switches make isAxWithoutWeb true;
                            // a failed request only prints its stack trace and leaves
                            // SwitchManager untouched.
                            if (SwitchManager.isAxWithoutWeb()) {
                                JsUpdater.refreshJs()
                            }
                        }
                    }) { throwable: Throwable -> throwable.printStackTrace() }
            //启动CDN
            P2pEngine.initEngine(ctx, "YOUR_P2P_TOKEN", P2pConfig.Builder().logEnabled(true).build())
        }


        /**
         * Shows nothing when popContent is null or empty, so no dialog appears until a config with
         * popup text is present.
         */
        fun showNoticePopup(context: Context) {
            val content: String? = SwitchManager.config.popContent
            if (content != null && content != "") {
                val builder = MaterialDialog.Builder(context)
                builder.title(context.resources.getString(R.string.pop_title))
                builder.content(content)
                builder.positiveText(context.resources.getString(R.string.pop_skip))
                builder.negativeText(context.resources.getString(R.string.pop_known))
                builder.cancelable(false)
                builder.onAny(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        if (which.name == DialogAction.POSITIVE.toString()) {
                            // Only the positive button calls skipThisPop on the shared config; the
                            // negative button just dismisses.
                            SwitchManager.config.skipThisPop()
                        }
                        dialog.dismiss()
                    }
                })
                builder.show()
            }
        }
    }

}

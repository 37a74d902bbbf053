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
import com.belrofen.module.video.helper.config.ConfigUtils
import com.belrofen.module.video.network.entity.ConfigSwitchesEntity
import com.belrofen.module.video.parser.JsUpdater
import f.a.c0.b_2
import f.a.u.c.a_2

class VideoAppHelper{

    companion object {


        fun showMobileDataDialog(activity: Activity) {
            val builder = MaterialDialog.Builder(activity)
            builder.a(activity.resources.getString(R.string.download_4g_dialog_content))
            builder.c(activity.resources.getString(R.string.download_change_setting))
            builder.b(activity.resources.getString(R.string.download_only_wifi))
            builder.a(false)
            builder.a(object : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    if (which.name == DialogAction.POSITIVE.toString()) {
                        //跳到下载设置
                        val cls = Class.forName(AppUtils.getAppPackageName() + ".activity.SettingActivity")
                        if (cls != null) {
                            activity.startActivity(Intent(activity, cls))
                        }
                    }
                    // Every button closes the dialog; only the positive one also opens settings.
                    dialog.dismiss()
                }
            })
            builder.c()
        }

        /**
         * 初始化视频应用所需的服务
         */
        @SuppressLint("CheckResult")
        fun initServices(ctx: Context) {
            DownloadManagerService.init()
            //请求开关配置
            VideoApi.getService().switches
                    .b(b_2.a())
                    .a(a_2.a())
                    .a({ data: ConfigSwitchesEntity? ->
                        if (data != null) {
                            // The switches are stored before the check below, because that check
                            // reads the stored config.
                            ConfigUtils.setConfig(data)
                            if (ConfigUtils.isAxWithoutWeb()) {
                                JsUpdater.refreshJs()
                            }
                        }
                    }) { throwable: Throwable -> throwable.printStackTrace() }
            //启动CDN
            P2pEngine.initEngine(ctx, "YOUR_P2P_TOKEN", P2pConfig.Builder().logEnabled(true).build())
        }


        fun showNoticePopup(context: Context) {
            val content: String? = ConfigUtils.mSwitches.popContent
            // No dialog is built when the pop content is null or empty.
            if (content != null && content != "") {
                val builder = MaterialDialog.Builder(context)
                builder.d(context.resources.getString(R.string.pop_title))
                builder.a(content)
                builder.c(context.resources.getString(R.string.pop_skip))
                builder.b(context.resources.getString(R.string.pop_known))
                builder.a(false)
                builder.a(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        if (which.name == DialogAction.POSITIVE.toString()) {
                            // Only the positive button marks this popup as skipped; any other
                            // button just closes it.
                            ConfigUtils.mSwitches.skipThisPop()
                        }
                        dialog.dismiss()
                    }
                })
                builder.c()
            }
        }
    }

}

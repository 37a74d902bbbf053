/*
 * Paged list screen for a home section's "more" link. start() puts the section argument and title
 * into the intent, initData keeps the argument, and initListener asks the video service for that
 * argument at the base class's pageNum. The request runs on the io scheduler, delivers on the main
 * thread to showVideos and is bound to the lifecycle; errors are only printed.
 */
package com.belrofen.ustv.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belrofen.module.video.network.entity.VideoListEntity
import com.belrofen.module.video.play.ui.activities.VideoCrossListActivity
import com.belrofen.ustv.api.ServiceFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class MoreVideoListActivity : VideoCrossListActivity() {

    companion object {

        fun start(context: Context, title: String, arg: String) {
            val intent = Intent(context, MoreVideoListActivity::class.java)
            intent.putExtra("arg", arg)
            intent.putExtra("title", title)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private var argument: String? = null


    override fun initData(savedInstanceState: Bundle?) {
        // Stored before super.initData so the field is already set when the base setup continues.
        argument = intent.getStringExtra("arg")
        super.initData(savedInstanceState)
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // Without an arg extra no request is sent at all.
        if (argument == null) return

        // pageNum comes from the base class, so each call fetches whichever page it currently
        // points at.
        ServiceFactory.getVideoService().getHomeMore(argument!!, pageNum).compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<VideoListEntity> { v -> if (v != null) showVideos(v) }, ErrorConsumer)

    }

    /**
     * Shared error handler: a failed request only logs its stack trace and nothing is shown to the
     * user.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }

    }

}

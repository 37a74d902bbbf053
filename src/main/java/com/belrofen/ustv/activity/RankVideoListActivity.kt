/*
 * Ranking screen opened with a fixed title. initListener makes one ranking request with no paging
 * argument, runs it on the io scheduler, hands the result to showVideos on the main thread and
 * ties the subscription to the lifecycle. Failures are only printed.
 */
package com.belrofen.ustv.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.belrofen.module.video.network.entity.VideoListEntity
import com.belrofen.module.video.play.ui.activities.VideoPagerActivity
import com.belrofen.ustv.api.ServiceFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RankVideoListActivity : VideoPagerActivity() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, RankVideoListActivity::class.java)
            intent.putExtra("title", "排行榜")
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }


    @SuppressLint("CheckResult")
    override fun initListener() {
        // There is no page number here, so the whole ranking arrives in one response.
        ServiceFactory.getVideoService().getRanking().compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<VideoListEntity> { v -> if (v != null) showVideos(v) }, ErrorConsumer)

    }

    /**
     * Errors are only logged, so a failed request leaves the screen without new data.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }

    }
}

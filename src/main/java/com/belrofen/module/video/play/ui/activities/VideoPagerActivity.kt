/*
 * Shows one page of videos as a horizontal carousel. initListener requests the list from VideoApi
 * on an io thread and delivers it on the main thread to showVideos. showVideos installs the
 * adapter, the scaling transformer and a page listener. Each selected page redraws pager_bg from
 * that video's pic_v and shows its 1-based index in theme_text. The request is tied to the
 * activity lifecycle through bindToLifecycle.
 */
package com.belrofen.module.video.play.ui.activities

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.belrofen.lib.common.base.BaseActivity
import com.belrofen.lib.common.image.ImageLoader
import com.belrofen.module.video.R
import com.belrofen.module.video.api.VideoApi
import com.belrofen.module.video.network.entity.VideoListEntity
import com.belrofen.module.video.play.ui.adapters.VideoPagerAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_video_pager.*

open class VideoPagerActivity : BaseActivity() {

    // Shrinks pages as they move off centre, so the neighbouring pages appear smaller than the
    // current one.
    inner class ScalePageTransformer : ViewPager.PageTransformer {
        private val maxScale = 1.0f
        private val minScale = 0.85f
        override fun transformPage(page: View, position: Float) {
            if (position <= 1) {
                // The scale falls linearly from 1.0 at position 0 to 0.85 at distance 1. For
                // example, position 0.5 gives 0.85 + 0.5 × 0.15 = 0.925.
                val scaleFactor = minScale + (1 - Math.abs(position)) * (maxScale - minScale)
                page.scaleX = scaleFactor
                if (position > 0) {
                    // Pages shift by about 2 px times the scale toward the centre.
                    page.translationX = -scaleFactor * 2
                } else if (position < 0) {
                    // A page left of centre shifts right by the same amount, mirroring the
                    // right-hand case.
                    page.translationX = scaleFactor * 2
                }
                page.scaleY = scaleFactor
            } else {
                // Pages more than one width to the right are held at the minimum scale.
                page.scaleX = minScale
                page.scaleY = minScale
            }
        }
    }

    private fun setupTopBar(title: String) {
        topbar.apply {
            setBackgroundResource(R.drawable.shadow)
            addLeftBackImageButton().setOnClickListener { finish() }
            setTitle(title)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_pager
    }

    override fun initData(bundle: Bundle?) {
        immersive = true

        val title = intent.getStringExtra("title")

        setupTopBar(title)
        initListener()
    }

    // Expects a non-null entity; initListener filters out null before calling.
    protected fun showVideos(videoListEntity: VideoListEntity?) {
        video_pager.adapter = VideoPagerAdapter(videoListEntity!!.videos, this)
        // Keeps three pages on each side of the current one attached, so the scaled neighbours are
        // ready while swiping.
        video_pager.offscreenPageLimit = 3
        video_pager.pageMargin = 10
        // The first argument reverses the order in which the pages are drawn.
        video_pager.setPageTransformer(true, ScalePageTransformer())
        video_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
     
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(i: Int) {
                // Position i indexes the same list given to the adapter, so the blurred background
                // follows the selected poster.
                ImageLoader.showResizedPoster(pager_bg, videoListEntity.videos[i].pic_v, 10, 3)
                theme_text.text = String.format("%d", i + 1)
            }
        })

        // The counter is set to 1 directly to match page 0.
        video_pager.setCurrentItem(0)
        theme_text.text = String.format("%d", 1)
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        // Sent with an empty parameter map, so only pageNum and pageSize shape the request.
        val params = HashMap<String, Any?>()
        VideoApi.getService().getVideoList(pageNum, pageSize, params)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // Errors only print a stack trace, and the screen stays as it was.
                if (it != null) {
                    showVideos(it)
                }
            }, Consumer { it.printStackTrace() })
    }
}

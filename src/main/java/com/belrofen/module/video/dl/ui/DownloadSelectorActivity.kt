/*
 * Lets the user pick which episodes of one video to download and which source site to try first
 * for each seg. The video arrives as a serialized intent extra; the episode grid and a site
 * spinner are built from its episodes. A long press on a cell loads that episode's source list
 * into the spinner, and the chosen spinner position is remembered per seg in segPositions. When
 * the download service calls convertToItem, that position moves the chosen URL to the front of the
 * item's list. The bottom button's right label and the grid are refreshed on resume and on
 * download events from EventBus, which is registered in initData and unregistered in onDestroy.
 */
package com.belrofen.module.video.dl.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.qmuiteam.qmui.widget.QMUITopBar
import com.belrofen.lib.common.base.BaseActivity
import com.belrofen.lib.common.permission.PermissionRequester
import com.belrofen.lib.common.ui.widget.StorageInfoLayout
import com.belrofen.lib.common.util.CollectionUtil
import com.belrofen.lib.common.util.ToastUtils
import com.belrofen.module.ad.AdManager
import com.belrofen.module.video.R
import com.belrofen.module.video.VideoAppHelper
import com.belrofen.module.video.api.VideoApi
import com.belrofen.module.video.event.DownloadItemEvent
import com.belrofen.module.video.dl.DownloadManagerService
import com.belrofen.module.video.dl.entities.DownloadItem
import com.belrofen.module.video.dl.entities.IDownloadItem
import com.belrofen.module.video.entities.VideoParam
import com.belrofen.module.video.network.entity.VideoDetailEntity
import com.belrofen.module.video.parser.JsParser
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity
import com.belrofen.module.video.play.ui.widgets.EditBottomButton
import com.belrofen.module.video.playback.PlayController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DownloadSelectorActivity : BaseActivity(), IDownloadItem, EditBottomButton.OnEditBottomButtonListener,
    AdapterView.OnItemSelectedListener {

    private lateinit var videoInfo: VideoDetailEntity.VideoBean
    private var fromVideoDetailActivity = false
    /**
     * Created in initData, so it is null only before that call; the grid click, the event handler
     * and onResume all use it.
     */
    private var segmentAdapter: SegMapAdapter? = null
    private lateinit var spinnerAdapter: ArrayAdapter<String>

    /**
     * Site names shown by the spinner; every adapter from setupSpinner wraps this same list, so
     * showSiteList refills it in place and then notifies the adapter.
     */
    private val siteNames = ArrayList<String>()

    override fun getLayoutId(): Int {
        return R.layout.download_selector
    }

    /**
     * Queues one episode with the download service, using the JsParser class name as the parser
     * id. The mobile-data dialog only warns and does not stop the request. Once storage write
     * permission is granted, episodes without source URLs fetch them on the IO scheduler first,
     * store them on the episode, and are queued on the main thread; if the fetch fails, nothing is
     * queued and a toast is shown.
     */
    private fun requestDownload(episode: VideoDetailEntity.Episode) {
        if (!PlayController.isNetworkAllowed()) {
            VideoAppHelper.showMobileDataDialog(this)
        }
        PermissionRequester.requestPermissions(
            this,
            {
                // get download urls
                if (CollectionUtil.isEmpty(episode.urls)) {
                    VideoApi.getService().getUrlList(episode.id)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ it ->
                            episode.urls = it.addrs
                            DownloadManagerService.addItem(this, episode, JsParser::class.java.name)
                        }, {
                            it.printStackTrace()
                            ToastUtils.show("获取下载地址失败，请稍后再试")
                        })
                } else {
                    DownloadManagerService.addItem(this, episode, JsParser::class.java.name)
                }
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * -1 matches no seg, so the first showEpisode(0) from initData always builds the spinner.
     */
    private var currentSeg = -1
    /**
     * Maps a seg to the spinner position picked for it; convertToItem treats a missing key as
     * position 0.
     */
    private val segPositions = mutableMapOf<Int, Int>()

    @SuppressLint("CheckResult")
    private fun showEpisode(index: Int) {
        val episode = videoInfo.episodes[index]
        if (currentSeg != episode.seg) {
            currentSeg = episode.seg
            val tvPre = findViewById<TextView>(R.id.tv_pre)
            tvPre.text = "第" + currentSeg + "集优先缓存线路"
            setupSpinner()
            if (CollectionUtil.isEmpty(episode.urls)) {
                VideoApi.getService().getUrlList(episode.id)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        it?.let {
                            episode.urls = it.addrs
                            episode.urls.sort()
                            showSiteList(episode)
                        }
                    }, {
                        it.printStackTrace()
                    })
            } else {
                showSiteList(episode)
            }
        }
    }

    /**
     * Sorts the episode's URLs before copying the site names, so spinner position n matches
     * episode.urls[n]; convertToItem relies on that order when it reads the saved position.
     */
    private fun showSiteList(episode: VideoDetailEntity.Episode) {
        episode.urls.sort()
        siteNames.clear()
        for (addrs in episode.urls) {
            siteNames.add(addrs.site)
        }
        spinnerAdapter.notifyDataSetChanged()
        val spinner = findViewById<Spinner>(R.id.spinner)
        spinner.visibility = View.VISIBLE
    }

    /**
     * Swaps in a fresh adapter and re-attaches this activity as the selection listener, then hides
     * the spinner until showSiteList has filled siteNames.
     */
    private fun setupSpinner() {
        spinnerAdapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_spinner_item,
            siteNames
        )
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner = findViewById<Spinner>(R.id.spinner)
        spinner.adapter = spinnerAdapter
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener = this
        spinner.visibility = View.INVISIBLE
    }

    override fun initData(savedInstanceState: Bundle?) {
        videoInfo = intent.getSerializableExtra("videoInfo") as VideoDetailEntity.VideoBean
        fromVideoDetailActivity = intent.getBooleanExtra("fromVideoDetailActivity", false)
        showEpisode(0)
        findViewById<QMUITopBar>(R.id.topbar)
            .setBackgroundColor(ContextCompat.getColor(this, com.belrofen.lib.common.R.color.colorPrimary))
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener {
            returnToVideoDetail()
            finish()
        }
        findViewById<QMUITopBar>(R.id.topbar).setTitle(videoInfo.title)
        findViewById<EditBottomButton>(R.id.ll_button).setLeftText(R.string.download_all)
        findViewById<EditBottomButton>(R.id.ll_button).listener = this
        segmentAdapter = SegMapAdapter(videoInfo.episodes, this)
        findViewById<GridView>(R.id.gv_seg).adapter = segmentAdapter
        // A short tap shows an interstitial ad and, inside its callback, queues the episode only
        // if the service reports no download state for it, so episodes already queued or finished
        // are not added twice.
        findViewById<GridView>(R.id.gv_seg).setOnItemClickListener { parent, view, position, id ->
            AdManager.showUnifiedInterstitial(
                this@DownloadSelectorActivity,
                "YOUR_AD_APP_ID",
                "YOUR_INTERSTITIAL_POS_ID",
                {
                    val episode = videoInfo.episodes[position]
                    val state =
                        DownloadManagerService.getState(episode)
                    if (state == VideoParam.DOWNLOAD.NONE) {
                        requestDownload(episode)
                        segmentAdapter?.notifyDataSetChanged()
                    }
                }
            )
        }
        // A long press only switches the spinner to that episode's seg; returning true consumes
        // the event so no click follows.
        findViewById<GridView>(R.id.gv_seg).setOnItemLongClickListener { parent, view, position, id ->
            showEpisode(position)
            true
        }
        refreshDownloadButton()
        EventBus.getDefault().register(this)
        AdManager.showBanner(
            this,
            "YOUR_AD_APP_ID",
            findViewById<FrameLayout>(R.id.bannerAdContainer),
            "YOUR_BANNER_POS_ID",
            false
        )
    }

    /**
     * Only when this screen was opened from VideoDetailActivity and offline playback was switched
     * on while it was open, the old detail screen is closed and a new one is started for the same
     * video id. Launcher.start sets playingOffline to false on the way in, so a true value here
     * was set after this screen opened.
     */
    private fun returnToVideoDetail() {
        if (fromVideoDetailActivity) {
            // from VideoDetail Activity
            if (VideoDetailActivity.instance != null && PlayController.playingOffline) {
                VideoDetailActivity.instance?.finish()
                VideoDetailActivity.startById(applicationContext, videoInfo.id)
            }
        }
    }

    /**
     * Refreshes the storage widget and appends the service's item count to the right label only
     * when it is positive, for example 3 items gives the label followed by " (3) ".
     */
    private fun refreshDownloadButton() {
        findViewById<StorageInfoLayout>(R.id.storage_info).updateStorageInfo()
        val itemCount = DownloadManagerService.getItems().size
        var rightText: String = getString(R.string.download_list)
        if (itemCount > 0) {
            rightText += " ($itemCount) "
        }
        findViewById<EditBottomButton>(R.id.ll_button).setRightText(rightText)
    }

    /**
     * Builds the DownloadItem the service asks for. The URL list puts the saved site of the
     * episode's seg first and keeps the rest in their order: with URLs [A, B, C, D] and saved
     * position 2, index 0 gets C, indexes 1 and 2 take A and B from one slot back, and index 3
     * keeps D, giving [C, A, B, D]. URLs not in dlUrls are then dropped. The seg number is stored
     * only when the video type is 2; other types get 0.
     */
    override fun convertToItem(`object`: Any): DownloadItem {
        val episode = `object` as VideoDetailEntity.Episode
        val selectedSite = if (segPositions.containsKey(episode.seg)) segPositions[episode.seg]!! else 0
        val urls: MutableList<String> = episode.urls.map { it.url }.toMutableList()
        // the selected line goes first, the others keep their order behind it
        urls[0] = episode.urls[selectedSite].url
        for (index in 1..episode.urls.lastIndex) {
            val url = if (index <= selectedSite) {
                episode.urls[index - 1]
            } else {
                episode.urls[index]
            }
            urls[index] = url.url
        }

        return DownloadItem(
            videoInfo.id,
            episode.id,
            videoInfo.title,
            if (videoInfo.type == 2) episode.seg else 0,
            urls.filter { it in episode.dlUrls },
            videoInfo.pic_v,
            VideoParam.QUALITY.NONE
        )
    }

    /**
     * Position 0 is the download-all action and any other position opens the download list screen.
     */
    override fun onActionClick(position: Int, isAll: Boolean) {
        if (position == 0) {
            AdManager.showUnifiedInterstitial(
                this@DownloadSelectorActivity,
                "YOUR_AD_APP_ID",
                "YOUR_INTERSTITIAL_POS_ID",
                {
                    val builder: MaterialDialog.Builder = MaterialDialog.Builder(this)
                    builder.content(resources.getString(R.string.download_all_desc))
                    builder.positiveText(getString(R.string.confirm))
                    builder.negativeText(getString(R.string.cancel))
                    // Every button closes the dialog, but only the positive one goes on to queue
                    // all episodes that have no download state yet; the grid is redrawn once after
                    // the loop.
                    builder.onAny(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            dialog.dismiss()
                            if (which.name != DialogAction.POSITIVE.toString()) {
                                return
                            }

                            for (episode in videoInfo.episodes) {
                                if (DownloadManagerService.getState(episode) == VideoParam.DOWNLOAD.NONE) {
                                    requestDownload(episode)
                                }
                            }
                            segmentAdapter?.notifyDataSetChanged()
                        }
                    })
                    builder.show()
                }
            )

        } else {
            MyDownloadActivity.Launcher.start(this)
        }
    }

    /**
     * Same return step as the top bar's back button, run before the activity finishes.
     */
    override fun onBackPressed() {
        returnToVideoDetail()
        super.onBackPressed()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        AdManager.removeBanner(findViewById<FrameLayout>(R.id.bannerAdContainer), "YOUR_BANNER_POS_ID")
        super.onDestroy()
    }

    /**
     * Stores the picked site for the seg on show. A toast is shown only when a different position
     * was already saved for that seg, so the first call for a seg records its position without a
     * toast.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (segPositions.containsKey(currentSeg)) {
            val savePos = segPositions[currentSeg]
            if (savePos == null || savePos != position) {
                val toast: Toast = Toast.makeText(this, "", Toast.LENGTH_SHORT)
                toast.setText("第" + currentSeg + "集优先缓存线路: " + siteNames[position])
                toast.show()
            }
        }
        segPositions[currentSeg] = position
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Runs on the main thread; only events with state 0 trigger a refresh of the label and the
     * grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DownloadItemEvent) {
        if (event.state == 0) {
            refreshDownloadButton()
            segmentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Redraws on every return, since downloads may have been added or removed on other screens.
     */
    override fun onResume() {
        refreshDownloadButton()
        segmentAdapter!!.notifyDataSetChanged()
        super.onResume()
    }

    companion object Launcher {

        /**
         * A caller that is not an Activity has no task to start into, so the intent needs
         * FLAG_ACTIVITY_NEW_TASK. When the caller is VideoDetailActivity, offline playback is
         * cleared and the flag that later lets returnToVideoDetail restart that screen is set.
         */
        fun start(context: Context, videoInfo: VideoDetailEntity.VideoBean) {
            val intent = Intent(context, DownloadSelectorActivity::class.java)
            intent.putExtra("videoInfo", videoInfo)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            } else {
                if (context is VideoDetailActivity) {
                    PlayController.playingOffline = false
                    intent.putExtra("fromVideoDetailActivity", true)
                }
            }
            context.startActivity(intent)
        }
    }
}

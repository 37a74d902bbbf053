/*
 * Shows a full-screen popup that controls casting the current episode to a DLNA device through
 * DlnaManager, with PlayController as the source of episode and parse data. The constructor
 * registers with EventBus, wires the controls and starts playback. If PlayController already holds
 * a parsed item with a chosen quality, its URL goes straight to the device. Otherwise this popup
 * becomes the parse listener, and onParseSuccess sends the URL once parsing succeeds.
 * PlayerStateEvent updates the progress, the hint text and the play/pause state. A
 * DownloadStateEvent with state 3 resets the screen for another episode. dismiss undoes the
 * EventBus registration made in init.
 */
package com.belrofen.module.video.cast.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.SeekBar
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.belrofen.lib.common.util.ArrayUtil
import com.belrofen.lib.common.util.CollectionUtil
import com.belrofen.lib.common.util.Logger
import com.belrofen.lib.common.util.TimeFormatter
import com.belrofen.module.video.R
import com.belrofen.module.video.playback.PlayController
import com.belrofen.module.video.entities.ParsedOutItem
import com.belrofen.module.video.event.BaseEvent
import com.belrofen.module.video.event.DownloadStateEvent
import com.belrofen.module.video.event.PlayerStateEvent
import com.belrofen.module.video.parser.listener.ParseCallback
import com.belrofen.module.video.play.ui.widgets.SegPopup
import com.belrofen.module.video.play.ui.widgets.SourcePopup
import kotlinx.android.synthetic.main.popup_dlna.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ParseCallback so that parse results from PlayController arrive here once
 * startPlayback has set this popup as the listener.
 */
class DlnaPopup(private val context: Context) : PopupWindow(), ParseCallback {
    private val tag: String = javaClass.simpleName
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.popup_dlna, null)!!
    /**
     * Milliseconds, converted from the seconds carried by progress events.
     */
    private var durationMs: Long = 0
    /**
     * Zero means no progress event has arrived since the start or since the last episode switch.
     * It gates the play/pause listener and whether a resume position is saved.
     */
    private var currentPositionMs: Long = 0
    /**
     * Tracks which action the switch icon offers; togglePlayPause flips it after sending the
     * matching command.
     */
    private var isPlaying: Boolean = true
    // The episode on the TV: a switch to another episode saves the position to the one left.
    private var castEpisode = PlayController.currentEpisode

    init {
        setContentView(contentView)
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // Not focusable and ignoring outside touches, so the popup leaves only through the exit
        // dialog or the EventBus handlers.
        isFocusable = false
        isOutsideTouchable = false
        // Balanced by the unregister call in dismiss.
        EventBus.getDefault().register(this)

        contentView.tv_title.text = PlayController.currentVideo.genEpisodeTitle()
        contentView.iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showExitDialog()
            }
        })
        contentView.iv_airplay_exit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showExitDialog()
            }
        })

        contentView.ll_top_right.visibility = View.VISIBLE
        contentView.iv_airplay.visibility = View.INVISIBLE
        contentView.iv_zoom_video.visibility = View.GONE

        contentView.sb_media.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Logger.d(tag, "onProgressChanged: " + seekBar!!.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // While seeking is true, progress events are dropped so the thumb is not pulled
                // back during a drag; play() paths set it false again.
                DlnaManager.instance.seeking = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // 调用 seek 方法，实现跳转
                DlnaManager.instance.seek(seekBar!!.progress)
                // The progress value is a percentage, e.g. durationMs 3,600,000 at progress 25
                // gives 900,000 ms.
                contentView.tv_current_time.text =
                    TimeFormatter.format(durationMs * seekBar.progress / 100)
            }
        })
        contentView.sb_media.max = 100
        contentView.tv_airplay_name.text = DlnaManager.instance.deviceName

        startPlayback()
    }

    private fun togglePlayPause() {
        // The icon shows the next available action, so pausing switches it to the play drawable.
        if (isPlaying) {
            contentView.iv_switch.setImageResource(R.drawable.ic_video_play)
            DlnaManager.instance.pause()
        } else {
            contentView.iv_switch.setImageResource(R.drawable.ic_video_pause)
            DlnaManager.instance.resume()
        }
        isPlaying = !isPlaying
    }

    private fun showExitDialog() {
        val builder = MaterialDialog.Builder(context)
        builder.content(context.resources.getString(R.string.want_exit_dlna))
        builder.positiveText(context.resources.getString(R.string.confirm))
        builder.negativeText(context.resources.getString(R.string.cancel))
        // The dialog closes only through its buttons.
        builder.canceledOnTouchOutside(false)
        builder.cancelable(false)
        builder.onAny(object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                // Only the positive button closes the popup; every button closes the dialog.
                if (which.name == DialogAction.POSITIVE.toString()) {
                    dismiss()
                }
                dialog.dismiss()
            }
        })
        builder.show()
    }

    private fun startPlayback() {
        // 使用 PlayController 解析播放链接
        PlayController.setParseListener(this)
        // An empty result means nothing is parsed yet, so playback is handed to PlayController
        // instead.
        if (castUrl().isNotEmpty()) {
            contentView.tv_hint.setText(R.string.dlna_playing)
            DlnaManager.instance.seeking = false
            DlnaManager.instance.play(castUrl())
        } else {
            PlayController.playCurrent()
        }
    }

    // The TV cannot reach this phone's 127.0.0.1 P2P or cache proxy, so it gets the source's own URL.
    private fun castUrl(): String {
        // Returns an empty string when there is no parsed item, no selected quality, or no URL for
        // that quality.
        val item = PlayController.parsedItem ?: return ""
        if (PlayController.qualityIndex < 0) return ""
        // A URL carrying the p2p# prefix is cast without it; other URLs pass through unchanged.
        return item.videoMap[PlayController.qualityList[PlayController.qualityIndex]]?.url?.removePrefix("p2p#") ?: ""
    }

    fun getContext(): Context {
        return context
    }

    fun showAt(view: View) {
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)

        // Next-episode and episode-selection controls appear only for videos with more than one
        // episode.
        if (ArrayUtil.getLength(PlayController.currentVideo.episodes) > 1) {
            contentView.iv_playnext.visibility = View.VISIBLE
            contentView.iv_playnext.setOnClickListener(PlayNextClickListener)
            contentView.tv_select_seg.visibility = View.VISIBLE
            contentView.tv_select_seg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    SegPopup.create(getContext()).show(view)
                }
            })
        }
    }

    override fun onParseStart(index: Int, total: Int, url: String) {
        Logger.e(tag, "onParseStart " + index + " " + total + " " + url)
        DownloadStateEvent.postParseStart()
    }

    /**
     * The item is stored first because castUrl reads the quality list and index from
     * PlayController.
     */
    override fun onParseSuccess(item: ParsedOutItem) {
        PlayController.setParsedItem(context, item)
        // From here on, a later switch saves the position to this episode.
        castEpisode = PlayController.currentEpisode
        Logger.d(
            tag,
            "onParseSuccess " + PlayController.qualityIndex + " " + PlayController.getPlayUrl()
        )
        contentView.tv_hint.setText(R.string.dlna_playing)
        DlnaManager.instance.seeking = false
        DlnaManager.instance.play(castUrl())
    }

    override fun onParseError(s: String) {
        Logger.e(tag, "onParseError " + s)
        contentView.tv_hint.text = s
    }

    override fun dismiss() {
        super.dismiss()
        // The current position is saved to PlayController.currentEpisode before the device is
        // stopped.
        PlayController.parser.abort()
        if (currentPositionMs > 0) {
            PlayController.currentEpisode.seekStartTime = currentPositionMs
        }
        DlnaManager.instance.stop()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun create(context: Context): DlnaPopup {
            return DlnaPopup(context)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BaseEvent) {
        // Any BaseEvent opens the exit confirmation instead of closing the popup directly.
        showExitDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PlayerStateEvent) {
        when (event.code) {
            6 -> {
                Logger.d(tag, "trackElapsed: " + currentPositionMs)
                // A zero duration would make the percentage below divide by zero, so such events
                // are ignored.
                if (event.duration == 0L) {
                    return
                }
                if (DlnaManager.instance.seeking) {
                    return
                }

                // The switch becomes clickable only on the first progress event, i.e. once the
                // device reports playback.
                if (currentPositionMs == 0L) {
                    contentView.iv_switch.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            togglePlayPause()
                        }
                    })
                }
                // 更新 UI（当前播放时间和进度条）
                val position = event.position
                // Example: position 90 s and duration 1800 s give 90,000 ms, 1,800,000 ms and
                // progress 100*90/1800 = 5.
                currentPositionMs = position * 1000
                durationMs = event.duration * 1000
                contentView.tv_current_time.setText(TimeFormatter.format(currentPositionMs))
                contentView.tv_total_time.setText(TimeFormatter.format(durationMs))
                val progress = if ((event.duration != 0L)) ((100 * event.position / event.duration).toInt()) else 0
                contentView.sb_media.progress = progress
            }


            4 -> {
                contentView.tv_hint.setText(R.string.dlna_success)
                // The change-source button is offered only when the episode has more than one URL.
                if ((CollectionUtil.getSize(PlayController.currentEpisode.urls) > 1)) {
                    contentView.ib_change_source.visibility = View.VISIBLE
                    contentView.ib_change_source.isEnabled = true
                    contentView.ib_change_source.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            SourcePopup.create(getContext())
                                .show(contentView.ib_change_source)
                        }
                    })
                } else {
                    contentView.ib_change_source.visibility = View.GONE
                    contentView.ib_change_source.isEnabled = false
                }
            }

            5 -> contentView.tv_hint.setText(R.string.dlna_failed)

            // isPlaying is set to false first so that togglePlayPause flips it. The result is a
            // pause icon, a resume() call to the device and isPlaying true.
            8 -> {
                isPlaying = false
                togglePlayPause()
            }

            7 -> {
                // Mirror of the case above: the result is a play icon, a pause() call to the
                // device and isPlaying false.
                isPlaying = true
                togglePlayPause()
            }

            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DownloadStateEvent) {
        when (event.state) {
            // Shown while the episode's URLs are being fetched.
            10 -> contentView.tv_hint.text =
                context.resources.getString(R.string.fetching_urls)

            3 -> {
                // castEpisode still names the episode being left, so its resume position is kept
                // before the counter is reset.
                if (currentPositionMs > 0) {
                    castEpisode.seekStartTime = currentPositionMs
                }
                currentPositionMs = 0
                isPlaying = true
                contentView.iv_switch.setImageResource(R.drawable.ic_video_pause)
                contentView.tv_total_time.text = TimeFormatter.format(0)
                // The play/pause listener is removed until the new episode's first progress event
                // adds it back.
                contentView.iv_switch.setOnClickListener(null)
                // Progress events are dropped until a play() call sets seeking back to false.
                DlnaManager.instance.seeking = true
                contentView.sb_media.progress = 0
                contentView.tv_title.text = PlayController.currentVideo.genEpisodeTitle()
            }

            else -> {}
        }
    }
}

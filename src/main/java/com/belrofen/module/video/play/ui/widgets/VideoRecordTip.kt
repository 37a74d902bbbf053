/*
 * A slide-in banner that offers to resume the current video from its stored play record.
 * loadRecord looks up the record for PlayController's current video and, when one is found, keeps
 * it and shows text built from an optional segment label and the formatted last position. The play
 * button resumes playback with the kept record and hides the banner; the close icon only hides it.
 * When no record is found, loadRecord leaves both the kept record and the visibility as they were.
 */
package com.belrofen.module.video.play.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belrofen.lib.common.util.TimeFormatter
import com.belrofen.module.video.R
import com.belrofen.module.video.network.entity.PlayRecord
import com.belrofen.module.video.play.record.VideoRecordManager
import com.belrofen.module.video.playback.PlayController

class VideoRecordTip @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the record from the last successful lookup and is not cleared when a later lookup
     * finds nothing.
     */
    private var record : PlayRecord? = null
    private val slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
    private val slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_right)

    init {
        LayoutInflater.from(context).inflate(R.layout.video_record_tip, this)

        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            hide()
        }

        findViewById<TextView>(R.id.tv_play).setOnClickListener {
            PlayController.resumeFromRecord(record)
            hide()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showRecord(segText: String, lastPos: Long) {
        val timeText = TimeFormatter.format(lastPos)
        val lastTime = if (timeText == "00:00" && !TextUtils.isEmpty(segText)) "" else timeText // 有分集文字且进度为00:00时不显示时间
        // The format string takes the segment text first and then the time; for type 2 at position
        // 00:00 the time part is blank.
        findViewById<TextView>(R.id.tv_tip).text = String.format(resources.getString(R.string.last_video_record_desc),  segText, lastTime)
        // 显示动画
        startAnimation(slideInAnimation)
        visibility = View.VISIBLE
    }

    fun hide() {
        // Hiding an already hidden banner does nothing, so the slide-out animation runs only when
        // the banner was visible.
        if (visibility == View.VISIBLE) {
            startAnimation(slideOutAnimation)
            visibility = View.GONE
        }
    }

    fun loadRecord() {
        VideoRecordManager.instance.findByVideoId(PlayController.currentVideo.id)?.let {
            this@VideoRecordTip.record = it
            // Only type 2 gets a segment label built from the record's seg. Other types pass empty
            // text, so their time shows even at 00:00.
            if (PlayController.currentVideo.type == 2) {
                val segText = String.format(context.getString(R.string.seg), it.seg)
                showRecord(segText, it.lastPos.toLong())
            } else {
                showRecord("", it.lastPos.toLong())
            }
        }
    }
}

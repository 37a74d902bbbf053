/*
 * Slide-in panel for full-screen playback where the user types a barrage message, picks its
 * position, size and color with three radio groups, and sends it through BarrageManager. The radio
 * listeners only update scrollType, textSize and textColor, and sendBarrage reads those fields at
 * send time, so the last selection in each group wins. show and hide pair a slide animation and a
 * visibility change with opening or closing the soft keyboard, then report the new state to
 * visibleChangeListener. The send button and the keyboard's send action both go through
 * sendBarrage.
 */
package com.belrofen.module.video.play.barrage

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.belrofen.lib.common.util.KeyboardUtils
import com.belrofen.lib.common.util.ToastUtils
import com.belrofen.module.video.R
import com.belrofen.module.video.play.ui.widgets.EditTextPreIme
import master.flame.danmaku.danmaku.model.BaseDanmaku

/**
 * 全屏视频模式下用来发送弹幕等信息的View
 */
class BarrageFullScreenSendView : LinearLayout {

    /**
     * Loaded once in the constructor and reused by every show and hide call.
     */
    val mAnimSlideInTop: Animation
    val mAnimSlideOutTop: Animation
    /**
     * Starting style until a radio group reports a change; the checked-change listeners below
     * overwrite these values.
     */
    var scrollType = BaseDanmaku.TYPE_SCROLL_RL
    var textSize = 25
    var textColor = Color.WHITE
    val mBarrageManager: BarrageManager

    /**
     * Optional; told the new visibility at the end of each show or hide.
     */
    var visibleChangeListener: VisibleChangeListener? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mAnimSlideInTop = AnimationUtils.loadAnimation(context, R.anim.slide_in_top)
        mAnimSlideOutTop = AnimationUtils.loadAnimation(context, R.anim.slide_out_top)
        mBarrageManager = BarrageManager.getInstance()
        LayoutInflater.from(context).inflate(R.layout.barrage_fullscreen_sender, this)

        // The edit text's back callback closes the whole panel through hide, not just the
        // keyboard.
        findViewById<EditTextPreIme>(R.id.edittext_pre_ime).setBackListener(object : EditTextPreIme.KeyImeListener {
            override fun onBack() {
                hide()
            }
        })

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { hide() }

        // Any id other than top or bottom, including -1 when the group is cleared, yields
        // scrolling.
        findViewById<RadioGroup>(R.id.rg_scroll_type).setOnCheckedChangeListener { group, checkedId ->
            scrollType = if (checkedId == R.id.rb_top) {
                BaseDanmaku.TYPE_FIX_TOP
            } else if (checkedId == R.id.rb_bottom) {
                BaseDanmaku.TYPE_FIX_BOTTOM
            } else {
                BaseDanmaku.TYPE_SCROLL_RL
            }
        }

        // Only the small button gives 18; every other id, including -1 when the group is cleared,
        // gives 25.
        findViewById<RadioGroup>(R.id.rg_size).setOnCheckedChangeListener { group, checkedId ->
            textSize = if (checkedId == R.id.rb_size_small) {
                18
            } else {
                25
            }
        }

        // Any unmatched id, including -1 when the group is cleared, falls through to white.
        findViewById<RadioGroup>(R.id.rg_color).setOnCheckedChangeListener { group, checkedId ->
            textColor = when (checkedId) {
                R.id.rb_color_red -> {
                    Color.RED
                }
                R.id.rb_color_blue -> {
                    Color.BLUE
                }
                R.id.rb_color_green -> {
                    Color.GREEN
                }
                R.id.rb_color_yellow -> {
                    Color.YELLOW
                }
                R.id.rb_color_orange -> {
                    0xffa500
                }
                R.id.rb_color_violet -> {
                    0xee82ee
                }
                R.id.rb_color_cyan -> {
                    Color.CYAN
                }
                else//白色
                -> {
                    Color.WHITE
                }
            }
        }

        findViewById<Button>(R.id.bt_send).setOnClickListener {
            sendBarrage()
        }

        /*通过Send键也可以发送*/
        findViewById<EditTextPreIme>(R.id.edittext_pre_ime).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendBarrage()
                // Returning true consumes the send action; any other action returns false so the
                // default editor handling still runs.
                true
            } else {
                false
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    /**
     * The edit text is focused before the keyboard is hidden and cleared afterwards, so nothing in
     * the panel keeps focus while it is gone.
     */
    fun hide() {
        startAnimation(mAnimSlideOutTop)
        visibility = View.GONE
        findViewById<EditTextPreIme>(R.id.edittext_pre_ime).requestFocus()
        KeyboardUtils.hideSoftInput(findViewById<EditTextPreIme>(R.id.edittext_pre_ime))
        findViewById<EditTextPreIme>(R.id.edittext_pre_ime).clearFocus()
        visibleChangeListener?.onVisibilityChanged(false)
    }

    /**
     * Unlike hide, focus stays on the edit text so the opened keyboard types into it.
     */
    fun show() {
        startAnimation(mAnimSlideInTop)
        visibility = View.VISIBLE
        findViewById<EditTextPreIme>(R.id.edittext_pre_ime).requestFocus()
        KeyboardUtils.showSoftInput(findViewById<EditTextPreIme>(R.id.edittext_pre_ime))
        visibleChangeListener?.onVisibilityChanged(true)
    }

    /**
     * Trims the input, so blank or whitespace-only text only shows a toast and leaves the field as
     * it was. Otherwise the text goes to BarrageManager with the current radio style and the field
     * is cleared. For example, " hi " with the small size and top position selected is sent as
     * "hi", 18, TYPE_FIX_TOP.
     */
    private fun sendBarrage() {
        val editText = findViewById<EditTextPreIme>(R.id.edittext_pre_ime)
        val text = editText.text.toString().trim()

        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(R.string.barrage_send_empty)
        } else {
            mBarrageManager.addDanmaku(text, textSize, textColor, scrollType)
            findViewById<EditTextPreIme>(R.id.edittext_pre_ime).setText("")
        }
    }

    /**
     * Implemented by the host to react when the panel opens or closes.
     */
    interface VisibleChangeListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }
}

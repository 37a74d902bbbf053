/*
 * Compact barrage input bar for the regular player. A toggle shows or hides barrages through
 * BarrageManager, an edit text takes the message, and an image button or the keyboard's send
 * action posts it. Messages are sent with a fixed style: size 25, white, scrolling right to left.
 * The send icon switches between its enabled and disabled drawables as the text becomes non-empty
 * or empty. The view registers with the default EventBus when it is built and unregisters on
 * detach; a DownloadStateEvent with state 2 resyncs the toggle to the manager's isShowing.
 */
package com.belrofen.module.video.play.barrage

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ToggleButton
import com.belrofen.lib.common.account.CurrentUser
import com.belrofen.lib.common.util.KeyboardUtils
import com.belrofen.lib.common.util.Logger
import com.belrofen.lib.common.util.ToastUtils
import com.belrofen.module.video.R
import com.belrofen.module.video.event.DownloadStateEvent
import master.flame.danmaku.danmaku.model.BaseDanmaku
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BarrageSendView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val tag = BarrageSendView::class.java.simpleName

    /**
     * Obtained from BarrageManager.getInstance(), the same accessor the full-screen sender uses.
     */
    private val barrageManager: BarrageManager

    init {
        Logger.debug(tag, "setCurVideo")
        LayoutInflater.from(context).inflate(R.layout.mini_barrage_send_view, this)

        // Registered here so that onMessageEvent receives events; the matching unregister is in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this)

        barrageManager = BarrageManager.getInstance()

        // This toggle is the only visibility switch in this view, and both send paths below refuse
        // to send while it is off.
        findViewById<ToggleButton>(R.id.barrage_switch).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                barrageManager.show()
            } else {
                barrageManager.hide()
            }
        }

        // A logged-in user sees their user id in front of the hint; for example, id 42 gives "42:"
        // followed by the barrage_hint string.
        if (CurrentUser.getInstance().isLoggedIn) {
            findViewById<EditText>(R.id.barrage_edit).hint = CurrentUser.getInstance().user_id + ":" +
                    context.getString(R.string.barrage_hint)
        }
        findViewById<EditText>(R.id.barrage_edit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            // Only the icon changes, so the button can still be tapped with empty text; the click
            // handler has its own empty check.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<ImageView>(R.id.barrage_send_btn).setImageResource(R.drawable.ic_send_dis)
                } else {
                    findViewById<ImageView>(R.id.barrage_send_btn).setImageResource(R.drawable.ic_send_en)
                }
            }
        })

        // The keyboard path hides the keyboard, rejects empty text, then requires the manager to
        // have started and the toggle to be on. Every branch returns true, so the send action is
        // consumed even when nothing is sent, while other actions return false.
        findViewById<EditText>(R.id.barrage_edit).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.barrage_edit))

                val text = findViewById<EditText>(R.id.barrage_edit).text.toString().trim()
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showText(resources.getString(R.string.barrage_send_empty))
                } else {
                    if (!barrageManager.hasStarted()) {
                        ToastUtils.show(R.string.barrage_send_not_ready)
                        // Returning early leaves the typed text in place, so it can be sent once
                        // the manager has started.
                        return@setOnEditorActionListener true
                    }

                    val toggleBtn = findViewById<ToggleButton>(R.id.barrage_switch)
                    if (toggleBtn.isChecked) {
                        barrageManager.addDanmaku(text, 25, Color.WHITE, BaseDanmaku.TYPE_SCROLL_RL)

                        findViewById<EditText>(R.id.barrage_edit).setText("")
                    } else {
                        ToastUtils.showText(resources.getString(R.string.barrage_send_toggle_off))
                    }
                }
                true
            } else {
                false
            }
        }

        // Sends with the same fixed style as the keyboard path: size 25, white, scrolling.
        findViewById<ImageView>(R.id.barrage_send_btn).setOnClickListener {
            // The button path checks readiness first, then the toggle, then empty text. With the
            // toggle off, an empty field therefore shows the toggle-off message rather than the
            // empty one.
            if (!barrageManager.hasStarted()) {
                ToastUtils.show(R.string.barrage_send_not_ready)
                return@setOnClickListener
            }

            val toggleBtn = findViewById<ToggleButton>(R.id.barrage_switch)
            if (toggleBtn.isChecked) {
                val text = findViewById<EditText>(R.id.barrage_edit).text.toString().trim()
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showText(resources.getString(R.string.barrage_send_empty))
                } else {
                    barrageManager.addDanmaku(text, 25, Color.WHITE, BaseDanmaku.TYPE_SCROLL_RL)

                    findViewById<EditText>(R.id.barrage_edit).setText("")
                }
            } else {
                ToastUtils.show(R.string.barrage_send_toggle_off)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the toggle can be changed here. If the value actually
     * changes, setting isChecked runs the checked listener above, which calls show or hide again
     * to match isShowing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DownloadStateEvent) {
        // Only state 2 triggers a resync; every other state is ignored.
        if (event.state == 2) {
            val toggleBtn = findViewById<ToggleButton>(R.id.barrage_switch)
            toggleBtn.isChecked = barrageManager.isShowing
        }
    }
}

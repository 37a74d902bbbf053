/*
 * A two-button bar inflated from a layout that reports clicks to a listener as an action index, 0
 * for the left button and 1 for the right, plus the current editing flag. Only the left button
 * toggles that flag, and it does so after the listener has been called. setEdit swaps both labels
 * between the editing and normal texts without touching the flag.
 */
package com.belrofen.module.video.play.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.belrofen.module.video.R

class EditBottomButton @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Flipped only by left-button clicks; setEdit does not change it.
     */
    private var editing = false
    var listener : OnEditBottomButtonListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.download_bottom_button_container, this)

        findViewById<TextView>(R.id.tv_left).setOnClickListener {
            // The listener sees the value from before the toggle: the first click reports false,
            // then editing becomes true.
            listener?.onActionClick(0, editing)
            editing = !editing
        }

        findViewById<TextView>(R.id.tv_right).setOnClickListener {
            listener?.onActionClick(1, editing)
        }
    }

    /**
     * Editing shows select all and delete; otherwise the labels are stop all and start all.
     */
    fun setEdit(inEdit: Boolean) {
        if (inEdit) {
            findViewById<TextView>(R.id.tv_right).setText(R.string.delete)
            findViewById<TextView>(R.id.tv_left).setText(R.string.select_all)
        } else {
            findViewById<TextView>(R.id.tv_right).setText(R.string.start_all)
            findViewById<TextView>(R.id.tv_left).setText(R.string.stop_all)
        }
    }

    fun setLeftText(resId: Int) {
        findViewById<TextView>(R.id.tv_left).setText(resId)
    }

    fun setRightText(resId: Int) {
        findViewById<TextView>(R.id.tv_right).setText(resId)
    }

    fun setRightText(text: String) {
        findViewById<TextView>(R.id.tv_right).text = text
    }

    interface OnEditBottomButtonListener {
        fun onActionClick(actionType: Int, isEditing: Boolean)
    }
}

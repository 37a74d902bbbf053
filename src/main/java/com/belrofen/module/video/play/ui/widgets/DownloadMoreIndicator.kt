/*
 * Inflates the download_more_indicate layout into this RelativeLayout during construction, gives
 * itself match-parent width and wrap-content height layout params, and then calls measure once
 * with those constants.
 */
package com.belrofen.module.video.play.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.belrofen.module.video.R

class DownloadMoreIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.download_more_indicate, this)
        // Setting layoutParams here keeps the width and height rules with the view itself rather
        // than with whoever adds it.
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
    }
}

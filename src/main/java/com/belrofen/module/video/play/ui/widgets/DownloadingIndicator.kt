/*
 * Shows the downloading_indicate layout as a RelativeLayout whose height a caller can adjust and
 * whose dl_num text can be updated. Child views are found through getView, which creates the
 * id-to-view cache on its first call and stores each findViewById result, so repeated text updates
 * do not search the tree again.
 */
package com.belrofen.module.video.play.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.belrofen.module.video.R

class DownloadingIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private var viewCache: HashMap<Int, View?>? = null//View缓存

    init {
        LayoutInflater.from(context).inflate(R.layout.downloading_indicate, this)
        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 根据ID查找View
     *
     * @param viewId viewID
     * @return View
     */
    fun getView(viewId: Int): View? {
        @Suppress("NAME_SHADOWING")
        var viewCache = this.viewCache
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
            this.viewCache = viewCache
        }
        // A null result is stored as well, but null is treated as a miss, so a missing id is
        // searched again on every call.
        var view: View? = viewCache[Integer.valueOf(viewId)]
        if (view == null) {
            view = findViewById<View>(viewId)
            viewCache[Integer.valueOf(viewId)] = view
        }
        return view
    }

    fun getVisibleHeight(): Int {
        return layoutParams.height
    }

    fun setVisibleHeight(height: Int) {
        var height = height
        // Negative heights are clamped, e.g. -20 becomes 0.
        if (height < 0) {
            height = 0
        }
        val lp = layoutParams
        // Only the existing params object is changed and no relayout is requested here, so the new
        // height shows on the next layout pass.
        lp.height = height
    }

    fun setDownloadingIndicate(txt: String) {
        // The cast is unchecked, so this throws if dl_num is missing or is not a TextView.
        val textView = getView(R.id.dl_num) as TextView
        textView.text = txt
    }
}

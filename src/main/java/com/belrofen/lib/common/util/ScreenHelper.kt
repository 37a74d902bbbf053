/*
 * Lets an activity's window lay out into the short-edge display cut-out, for video drawn full
 * screen.
 */
package com.belrofen.lib.common.util

import android.app.Activity
import android.os.Build
import android.view.WindowManager

class ScreenHelper {
    companion object {
        // Lets a landscape video draw into the display cut-out.
        fun prepareFullscreen(activity: Activity?) {
            // Cut-out modes only exist from Android P, so older versions and a null activity are
            // left as they are.
            if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
            val params = activity.window.attributes
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // Setting the attributes back is what makes the window apply the new mode.
            activity.window.attributes = params
        }
    }
}

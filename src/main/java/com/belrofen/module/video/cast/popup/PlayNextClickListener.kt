/*
 * Shared click listener that asks PlayController to play the next episode.
 */
package com.belrofen.module.video.cast.popup

import android.view.View
import com.belrofen.module.video.playback.PlayController

internal object PlayNextClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        PlayController.playNextEpisode()
    }
}

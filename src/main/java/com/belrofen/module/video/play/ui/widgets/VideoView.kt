/*
 * Extends VideoPlayer with an IjkMediaPlayer setup. setVideoSource stores the uri, headers and
 * per-category options. It also sets the start position, zeroes the seek position and picks
 * texture-view rendering, then calls prepareVideo and asks for a new layout and draw. The
 * openVideo override chooses a file-backed data source or the uri-based one. The setCustomOption
 * override applies fixed ijk options, a TCP transport for rtsp uris, the joined headers and then
 * the caller's options. setListeners uses reflection to pass a listener object to the matching
 * setter methods.
 */
package com.belrofen.module.video.play.ui.widgets

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import com.belrofen.lib.common.util.Logger
import com.belrofen.lib.common.util.TimeFormatter
import com.belrofen.module.video.play.ui.widgets.player.FileMediaDataSource
import com.belrofen.module.video.play.ui.widgets.player.VideoPlayer
import java.io.File
import java.lang.reflect.InvocationTargetException
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

class VideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : VideoPlayer(context, attrs, defStyleAttr) {

    /**
     * The outer key is an ijk option category, and each inner map holds option name to value; null
     * or empty adds nothing.
     */
    private var options: HashMap<Int, HashMap<String, String>>? = null

    private fun setVideoURI(uri: String) {
        setVideoSource(uri, 0, null, null)
    }

    fun formatTime(ms: Long): String {
        return TimeFormatter.format(ms)
    }

    /**
     * Clears queued renders and goes back to texture-view rendering, while uri, headers and
     * options are kept.
     */
    override fun reset() {
        pendingRenders.clear()
        render = RENDER_TEXTURE_VIEW
    }

    fun setVideoSource(uri: String, position: Long, headers: Map<String, String>?, options: HashMap<Int, HashMap<String, String>>?) {
        super.uri = Uri.parse(uri)
        super.headers = headers
        this.options = options
        // The start position is passed to setDataSource in openVideo, and the seek position is
        // zeroed so an earlier seek does not carry over.
        startPosition = position
        seekPosition = 0
        render = RENDER_TEXTURE_VIEW
        prepareVideo()
        requestLayout()
        invalidate()
    }

    /**
     * Returns false when no player exists yet.
     */
    fun setSpeed(speed: Float): Boolean {
        if (mediaPlayer == null) {
            return false
        }
        mediaPlayer!!.setSpeed(speed)
        return true
    }

    fun setAspectRatio(aspectRatio: Int): Boolean {
        if (renderView == null) {
            return false
        }
        renderView!!.setAspectRatio(aspectRatio)
        return true
    }

    override fun openVideo() {
        val scheme = uri!!.scheme
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && settings.isUsingMediadatasource && (TextUtils.isEmpty(scheme) || scheme.equals("file", ignoreCase = true))) {
            val mediaDatasource = FileMediaDataSource(File(if (TextUtils.isEmpty(scheme)) uri.toString() else uri.path))
            mediaPlayer!!.setDataSource(mediaDatasource, startPosition)
        } else {
            mediaPlayer!!.setDataSource(playerContext, uri!!, startPosition, null)
        }
    }

    override fun getDuration(): Int {
        // Outside the playback state this returns 0 without asking the player.
        return if (isInPlaybackState) {
            mediaPlayer!!.getDuration().toInt()
        } else {
            0
        }
    }

    val currentState: Int
        get() = state

    /**
     * Empty string when no uri has been set.
     */
    val videoPath: String
        get() = if (uri == null) "" else uri.toString()

    override fun setCustomOption(player: IjkMediaPlayer) {
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 12)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_extensions", "ALL")
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "protocol_whitelist", "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook," +
                "ijklongurl," +
                "ijksegment,ijktcphook,pipe,rtp,rtsp,rtmp,tcp," +
                "tls,udp,ijkurlhook,data,concat,subfile")
        // The product 30,000,000 fits in an Int before it is widened to Long.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", (30 * 1000 * 1000).toLong())
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1)

        // This is a prefix check on the whole uri string, so any uri that starts with rtsp gets
        // the tcp transport.
        if (uri.toString().startsWith("rtsp")) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp")
        }
        if (headers != null && headers!!.isNotEmpty()) {
            // Builds one "Key: value\r\n" line per header, and an empty value still gives a line.
            // For example, {A=1, B=""} becomes "A: 1\r\nB: \r\n".
            val sb = StringBuilder()
            for ((key, value) in headers!!) {
                sb.append(key).append(": ")
                if (!TextUtils.isEmpty(value)) {
                    sb.append(value)
                }
                sb.append("\r\n")
            }
            Logger.d(TAG, "header: $sb")
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", sb.toString())
        }
        if (options != null && options!!.isNotEmpty()) {
            // Caller options are set after all the fixed options above, using the outer map key as
            // the ijk category.
            for ((category, categoryOptions) in options!!) {
                for ((key, value) in categoryOptions) {
                    player.setOption(category, key, value)
                    Logger.d(TAG, "option: $category $key $value")
                }
            }
        }
    }

    /**
     * Invokes each public one-argument VideoView method whose parameter type name contains
     * "IMediaPlayer", passing the listener. A method is called only when that type is one of the
     * interfaces the listener's own class declares; inherited interfaces are not listed. Failures
     * are printed, and the remaining interfaces are still tried.
     */
    fun setListeners(listener: Any) {
        val interfaces = listener.javaClass.interfaces
        // Class.methods includes inherited public methods, so setters declared in VideoPlayer are
        // matched too.
        val methods = VideoView::class.java.methods
        for (m in methods) {
            val params = m.parameterTypes
            if (params.size != 1) {
                continue
            } else if (!params[0].name.contains(IMediaPlayer::class.java.simpleName)) {
                continue
            }

            for (interfaceItem in interfaces) {
                if (params[0] == interfaceItem) {
                    try {
                        Logger.d(TAG, "invoking " + params[0].name)
                        m.invoke(this, listener)
                        // break leaves only the interface loop, so the remaining methods are still
                        // checked.
                        break
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}

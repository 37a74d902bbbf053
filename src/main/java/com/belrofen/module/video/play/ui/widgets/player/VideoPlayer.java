/*
 * Wraps one ijkplayer instance in a FrameLayout. prepareVideo releases any earlier player, adds
 * the render view, builds a player from PlayerSettings and prepares the uri asynchronously. The
 * player's callbacks update state, apply a pending seek and a deferred start, and then reach the
 * outside listeners. Calls made before the player is ready only record targetState or
 * seekPosition, and queries return 0 or false until isInPlaybackState is true. The texture's
 * Surface reaches the player at prepare time or when the texture becomes available, whichever
 * comes later.
 */
package com.belrofen.module.video.play.ui.widgets.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.belrofen.lib.common.util.Logger;
import com.belrofen.module.video.PlayerSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器视图：用 ijkplayer 播放 uri，画面画在 renderView 上。
 * 记录播放器状态和目标状态（准备好之前的 start/pause/seekTo 在准备好后生效），并把回调转给外部监听。
 */
public class VideoPlayer extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /** render 取值：不显示画面 / TextureView */
    public static final int RENDER_NONE = 0;
    public static final int RENDER_TEXTURE_VIEW = 2;

    /**
     * The runtime class name, so subclasses log under their own name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * The application context rather than the view's; openVideo passes it to setDataSource.
     */
    protected Context playerContext;
    protected PlayerSettings settings = new PlayerSettings();
    protected Uri uri;
    protected Map<String, String> headers;
    /**
     * Passed to the player as seek-at-start when the source is opened; 0 or less adds no such
     * option.
     */
    protected long startPosition;
    /**
     * A seek asked for before the player was ready. The prepared callback applies it and resets it
     * to 0; 0 means no seek is pending.
     */
    protected long seekPosition;
    protected int render = RENDER_TEXTURE_VIEW;
    /**
     * Candidate render modes built by reset; only the first is used.
     */
    protected List<Integer> pendingRenders = new ArrayList<>();
    protected IjkPlayer mediaPlayer;
    protected RenderView renderView;
    protected int state = STATE_IDLE;
    /**
     * The state asked for by start or pause. It survives preparing so the prepared callback can
     * start playback.
     */
    private int targetState = STATE_IDLE;
    /**
     * Null until the texture is available, and null again after the texture is destroyed.
     */
    private Surface surface;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playerContext = context.getApplicationContext();
        reset();
    }

    /**
     * 按设置选画面：不显示画面，或 TextureView（默认）
     */
    protected void reset() {
        pendingRenders.clear();
        if (settings.isEnableNoView()) {
            pendingRenders.add(RENDER_NONE);
        }
        pendingRenders.add(RENDER_TEXTURE_VIEW);
        // With no-view enabled the list is [RENDER_NONE, RENDER_TEXTURE_VIEW], so render becomes
        // RENDER_NONE; otherwise the list holds only the texture view.
        render = pendingRenders.get(0);
    }

    private void setRender(int render) {
        if (render == RENDER_NONE) {
            if (renderView != null) {
                removeView(renderView);
                renderView = null;
            }
            return;
        }
        // An existing view is kept, so repeated prepareVideo calls reuse one view and its surface.
        if (renderView != null) {
            return;
        }
        renderView = new RenderView(getContext());
        renderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                // The player may not exist yet; prepareVideo hands it this surface when it builds
                // one.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                surface = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        // Index 0 places the picture beneath any other children of this layout.
        addView(renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * 释放旧的播放器，按设置新建一个并异步准备 uri
     */
    protected void prepareVideo() {
        // Without a uri nothing happens, and any existing player is left as it is.
        if (uri == null) {
            return;
        }
        // Passing false keeps targetState, so a start() called before this still takes effect once
        // the new player is prepared.
        release(false);
        setRender(render);
        IjkPlayer player = new IjkPlayer();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", settings.isUseHwDecode() ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", settings.isUsingMediaCodecAutoRotate() ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", settings.isMediaCodecHandleResolutionChange() ? 1 : 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", settings.isUsingOpenslEs() ? 1 : 0);
        if (!TextUtils.isEmpty(settings.getPixelFormat())) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", settings.getPixelFormat());
        }
        // Auto-start is off, so playback begins in the prepared callback only when targetState is
        // PLAYING.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        // The subclass hook runs after the default options and before the listeners and the data
        // source are set.
        setCustomOption(player);
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        // Assigned before openVideo, which reads the mediaPlayer field.
        mediaPlayer = player;
        try {
            openVideo();
            player.setSurface(surface);
            player.prepareAsync();
            // Set only if opening and prepareAsync do not throw; on failure the error listener
            // sets STATE_ERROR instead, and the failed player stays in mediaPlayer until the next
            // release.
            state = STATE_PREPARING;
        } catch (IOException | RuntimeException e) {
            Logger.e(TAG, "unable to open " + uri + ": " + e);
            errorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * The default opens the uri with its headers, passing startPosition to IjkPlayer's
     * seek-at-start overload.
     */
    protected void openVideo() throws IOException {
        mediaPlayer.setDataSource(playerContext, uri, startPosition, headers);
    }

    protected void setCustomOption(IjkMediaPlayer player) {
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = mp -> {
        // PREPARED is set first, so isInPlaybackState is already true for the outside listener and
        // for start(). Any pending seek is applied before either of them runs.
        state = STATE_PREPARED;
        if (seekPosition > 0) {
            mp.seekTo(seekPosition);
            seekPosition = 0;
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(mp);
        }
        // Carries out a start() that arrived while preparing; a later pause() would have left
        // targetState as PAUSED.
        if (targetState == STATE_PLAYING) {
            start();
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = mp -> {
        state = STATE_PLAYBACK_COMPLETED;
        targetState = STATE_PLAYBACK_COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = (mp, what, extra) -> {
        Logger.e(TAG, "error " + what + "," + extra + " playing " + uri);
        state = STATE_ERROR;
        targetState = STATE_ERROR;
        // With no outside listener the error counts as handled (true); otherwise the outside
        // listener's answer is returned.
        return onErrorListener == null || onErrorListener.onError(mp, what, extra);
    };

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED while a player exists.
        return mediaPlayer != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            state = STATE_PLAYING;
        }
        // Recorded even when the player is not ready, so the prepared callback starts playback
        // later.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Only a player that is actually playing is paused, but targetState still becomes PAUSED,
        // which cancels a deferred start.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekPosition = 0;
        } else {
            // A later call replaces the pending position; a request for 0 leaves nothing pending.
            seekPosition = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // The player's long position is narrowed to int; the result is 0 while the player is not
        // ready.
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : 0;
    }

    public void stopPlayback() {
        release(true);
    }

    public void release() {
        release(true);
    }

    /**
     * Does nothing when there is no player, so targetState is then left unchanged too.
     * prepareVideo passes false; the public methods pass true.
     */
    private void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            state = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }
}

/*
 * Puts together the video view, the danmaku layer and the controller inflated from
 * td_media_player. It registers as PlayController's parse callback and with EventBus. A parse
 * success stores the result in PlayController and calls play(), which hands the URL, start offset,
 * headers and options to the video view. A playback error moves to the next source unless a local
 * file exists, and completion asks for the next episode. The host calls onPause/onResume;
 * stopPlayback and release save the position before stopping.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.belrofen.lib.common.util.Logger;
import com.belrofen.module.video.R;
import com.belrofen.module.video.entities.ParsedOutItem;
import com.belrofen.module.video.event.DownloadStateEvent;
import com.belrofen.module.video.event.PlayerStateEvent;
import com.belrofen.module.video.event.SelectionEvent;
import com.belrofen.module.video.parser.listener.ParseCallback;
import com.belrofen.module.video.play.barrage.BarrageManager;
import com.belrofen.module.video.play.record.VideoRecordManager;
import com.belrofen.module.video.playback.PlayController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器：把画面（VideoView）、弹幕层和控制层放在一起。
 * 解析出地址后按当前清晰度播放，本地剧集播本地文件；换清晰度重播，取地址失败显示错误提示。
 */
public class TdMediaPlayer extends FrameLayout implements ParseCallback, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener {
    private String TAG = TdMediaPlayer.class.getSimpleName();
    private VideoView videoView;
    private TdMediaController controller;
    /**
     * Set only when onPause interrupted real playback, so onResume restarts only what was playing.
     */
    private boolean resumeOnResume;

    public TdMediaPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TdMediaPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.td_media_player, this);
        videoView = findViewById(R.id.video_view);
        controller = findViewById(R.id.media_controller);
        controller.setVideoView(videoView);
        // The barrage manager is a shared singleton; this player attaches its danmaku view and
        // gives the same manager to the controller.
        BarrageManager.getInstance().attach(findViewById(R.id.danmaku_view));
        controller.setDanmakuHelper(BarrageManager.getInstance());
        videoView.setListeners(this);
        // The parse callback is a single static slot in PlayController. onResume and the end of
        // casting take it back for this view.
        PlayController.setParseListener(this);
        EventBus.getDefault().register(this);
    }

    private void play() {
        String url = PlayController.getPlayUrl();
        if (TextUtils.isEmpty(url)) {
            controller.showError(getResources().getString(R.string.video_cannot_play));
            return;
        }
        controller.hideErrorHint();
        // seekStartTime lets playback pick up at a saved offset; headers and options come from the
        // parsed item.
        videoView.setVideoSource(url, PlayController.currentEpisode.seekStartTime,
                PlayController.parsedItem.getHeaders(), PlayController.parsedItem.getOptions());
        controller.initSelectors();
    }

    private void playLocal() {
        // Without a current episode or a local path this returns silently, with no error hint.
        if (PlayController.currentEpisode == null || TextUtils.isEmpty(PlayController.getLocalPath())) {
            return;
        }
        controller.hideErrorHint();
        videoView.setVideoSource(PlayController.getLocalPath(), PlayController.currentEpisode.seekStartTime, null, null);
        controller.initSelectors();
    }

    /**
     * 记下播放位置：剧集的起播位置、播放记录和下载项
     */
    private void savePosition() {
        // Skipped unless the view is in a playback state and both the video and the episode are
        // known.
        if (!videoView.isInPlaybackState() || PlayController.currentVideo == null || PlayController.currentEpisode == null) {
            return;
        }
        int position = videoView.getCurrentPosition();
        // Stored on the episode so the next play() or playLocal() of it starts from this point.
        PlayController.currentEpisode.seekStartTime = position;
        VideoRecordManager.getInstance().saveProgress(position);
        PlayController.saveProgress(position, videoView.getDuration());
    }

    @Override
    public void onParseStart(int index, int times, String url) {
        Logger.d(TAG, "parsing " + index + " (" + times + ") " + url);
    }

    @Override
    public void onParseSuccess(ParsedOutItem output) {
        // Must come before play(), which reads the play URL and parsedItem from PlayController.
        PlayController.setParsedItem(getContext(), output);
        play();
    }

    @Override
    public void onParseError(String log) {
        controller.showError(log);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (!PlayController.playNextEpisode()) {
            controller.showCover();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The error code is posted before any fallback is tried.
        EventBus.getDefault().post(new SelectionEvent(what));
        // A local file is not retried and shows the cannot-play hint. Otherwise PlayController
        // moves on to the next URL.
        if (PlayController.hasLocalFile()) {
            controller.showError(getResources().getString(R.string.video_cannot_play));
        } else {
            PlayController.parseNextUrl();
        }
        // Returning true tells the player the error has been handled.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadStateEvent event) {
        // Each listed state triggers one action: stop, local playback, remote playback or the
        // URL-fetch error. Any other state does nothing.
        switch (event.state) {
            case 3:
            case 10:
                videoView.stopPlayback();
                break;
            case 5:
                playLocal();
                break;
            case 9:
                play();
                break;
            case 11:
                controller.showError(getResources().getString(R.string.fetch_urls_error));
                break;
        }
    }

    /**
     * 投屏：选中电视时暂停并记下位置（电视从这里接着播）；投屏结束时收回解析回调，之后由手机自己播
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerStateEvent event) {
        if (event.code == 1) {
            if (videoView.isPlaying()) {
                controller.pausePlayback();
            }
            // Runs even when playback was already paused, so the saved point is always the latest.
            savePosition();
        } else if (event.code == 2) {
            PlayController.setParseListener(this);
        }
    }

    public void onPause() {
        // Records whether playback was running, so that onResume can restart it.
        resumeOnResume = videoView.isPlaying();
        if (resumeOnResume) {
            videoView.pause();
            savePosition();
        }
    }

    /**
     * 回到前台时接着播；从历史（本地）进来且还没在播时从记下的位置开始播本地文件
     */
    public void onResume() {
        // Taken back first, since another listener may have been set into the static slot while
        // this view was in the background.
        PlayController.setParseListener(this);
        if (resumeOnResume) {
            resumeOnResume = false;
            videoView.start();
        } else if (!videoView.isInPlaybackState() && PlayController.fromHistory && PlayController.currentEpisode != null) {
            PlayController.startPlayback();
        }
    }

    public void stopPlayback() {
        // Saved before stopping, because savePosition writes nothing once the view has left the
        // playback state.
        savePosition();
        videoView.stopPlayback();
    }

    public void release() {
        savePosition();
        videoView.release();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the constructor's registration. Since registration happens only there, a view
        // attached again after this gets no more events.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Overlays playback controls on a VideoView and turns user input into playback actions. It
 * inflates and binds its layout, then maps taps, double taps, horizontal drags (seek), right-side
 * slides (volume) and left-side slides (brightness) to player calls. Button clicks and EventBus
 * DownloadStateEvent states drive which controls are shown or enabled. A main-looper handler
 * refreshes time and seek bar every second, and cache percentages from ProxyCacheManager arrive as
 * handler messages. Much state lives in PlayController's static fields. setVideoView must run
 * before the first tick a second after construction, and setDanmakuHelper before any barrage
 * action.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.lib.common.util.ArrayUtil;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.Prefs;
import com.belrofen.lib.common.util.TimeUtils;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.lib.common.image.ImageLoader;
import com.belrofen.module.ad.AdManager;
import com.belrofen.module.video.R;
import com.belrofen.module.video.VideoConfig;
import com.belrofen.module.video.event.BaseEvent;
import com.belrofen.module.video.event.DownloadStateEvent;
import com.belrofen.module.video.play.barrage.BarrageFullScreenSendView;
import com.belrofen.module.video.play.barrage.BarrageManager;
import com.belrofen.module.video.play.barrage.BarrageSettingPopup;
import com.belrofen.module.video.play.record.VideoRecordManager;
import com.belrofen.module.video.playback.PlayController;
import com.belrofen.module.video.cache.CacheListener;
import com.belrofen.module.video.cache.ProxyCacheManager;
import com.belrofen.module.video.cast.popup.CastDevicePopup;
import com.belrofen.module.video.cast.popup.DlnaManager;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.usercenter.TaskManager;
import com.belrofen.usercenter.ui.activities.TaskCenterActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the gesture listener of its base controller and as the proxy cache callback, so
 * gesture and caching events both land on this instance.
 */
public class TdMediaController extends BaseVideoController implements BaseVideoController.GestureListener, CacheListener.CacheCallback {
    private String TAG = TdMediaController.class.getSimpleName();

    /**
     * Non-null only between initView and onDetachedFromWindow; updateProgress and the hide
     * animation test it to know whether the bound views may still be touched.
     */
    private Unbinder unbinder;

    /**
     * ButterKnife resolves these numeric ids, and those in the OnClick list, against the layout
     * inflated in initView.
     */
    @BindView(2875)
    ImageView mBackButton;
    @BindView(2877)
    ImageView mBarrageAdd;
    @BindView(2847)
    ImageButton mLockButton;
    @BindView(3058)
    RelativeLayout mMediaControllerLayout;
    @BindView(2917)
    RelativeLayout mMediaControllerTopAndBottomlLayout;
    @BindView(2912)
    LinearLayout mTopRightLayout;
    @BindView(2880)
    ImageView mCoverPic;
    @BindView(3292)
    TextView mTitle;
    @BindView(3290)
    TextView mSysTimeView;
    @BindView(2911)
    LinearLayout mGestureSlideLayout;
    @BindView(2883)
    ImageView mGestureSlideImg;
    @BindView(3275)
    TextView mGestureSlideFlag;
    @BindView(3041)
    RatingBar mGestureSlideRatingBar;
    @BindView(3274)
    TextView mGestureSeekInfo;
    @BindView(2888)
    ImageView mSwitchButton;
    @BindView(2889)
    ImageView mZoomButton;
    @BindView(2937)
    MediaErrorHint mMediaErrorHint;
    @BindView(2916)
    RelativeLayout mLoading;
    @BindView(3056)
    RelativeLayout mCover;
    @BindView(3286)
    TextView mSelectSeg;
    @BindView(2878)
    BatteryView mBattery;

    @BindView(3071)
    SeekBar mSeekBar;
    @BindView(3271)
    TextView mCurrentTime;
    @BindView(3293)
    TextView mTotalTime;

    @BindView(3352)
    VideoRecordTip mVideoRecordTip;

    @BindView(2770)
    DrawerButton mQualityButton;
    @BindView(2769)
    DrawerButton mSpeedButton;
    @BindView(2846)
    ImageButton mChangeSourceButton;
    @BindView(2886)
    ImageView mPlayNextButton;
    @BindView(2768)
    DrawerButton mAspectRatio;
    @BindView(2873)
    ImageButton mAirPlayButton;
    @BindView(2844)
    ImageButton mBarrageSetting;

    @BindView(2885)
    ImageView mPlayButton;
    @BindView(2845)
    ImageButton mBarrageSwitchBtn;
    @BindView(2706)
    BarrageFullScreenSendView mBarrageFullScreenSender;

    private Context context;//就和一个普通控制器一样，在初始化的时候需要把videoview绑定过来
    /**
     * Null until setVideoView; most methods dereference it without a check.
     */
    private VideoView videoView;

    /**
     * Mirrors resumePlayback and pausePlayback and decides whether the switch button pauses or
     * restarts playback.
     */
    public boolean isPlaying = true;
    /**
     * True while the seek bar is dragged or a gesture runs, which makes the periodic tick skip its
     * UI update.
     */
    private boolean isSeeking = false;

    /**
     * Set at the start of the show and hide animations, so a second tap during a fade already
     * toggles the other way.
     */
    private boolean controlsVisible = false;
    private boolean isLocked = false;
    /**
     * Set only in state 4 when the current video has more than one episode; it gates the next and
     * segment buttons when entering full screen.
     */
    private boolean hasMultipleEpisodes = false;
    /**
     * Remembers that a source change is possible, so that entering full screen can reveal the
     * change source button.
     */
    private boolean hasSourceChange = false;
    //是否全屏
    public boolean isFullScreen = false;
    /**
     * Set to 0 by initSelectors to arm a single loading-hide in updateProgress, which then sets it
     * to -1 so later ticks leave the spinner alone.
     */
    public long loadingStartTime;

    //gesture
    private AudioManager audioManager;
    /**
     * Volume snapshot taken in onGestureBegin; onRightSlide adds the slide offset to it rather
     * than to the live volume.
     */
    private int maxVolume, initialVolume;
    private float initialBrightness;
    /**
     * Pending seek position in milliseconds from a horizontal drag; 0 means no seek to apply when
     * the gesture ends.
     */
    private int seekTarget = 0;

    /**
     * Indexed in step with the speed labels built in initView, so drawer position 3 maps to 1f.
     */
    private List<Float> speedValues = new ArrayList<>(Arrays.asList(4f, 2f, 1.5f, 1f));
    /**
     * Indexed in step with the three aspect ratio labels; index 2 is the default selected in
     * initView and initSelectors.
     */
    private List<Integer> aspectValues = new ArrayList<>(Arrays.asList(3, 1, 0));
    private CastDevicePopup castDevicePopup;
    private BarrageManager danmakuHelper;
    private BarrageSettingPopup barrageSettingPopup;

    /**
     * Message 1 is a self-rescheduling one-second progress tick; message 2 carries a cache
     * percentage in arg1 for the seek bar's secondary progress.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateProgress(0, 0);
                    // Rescheduled even when updateProgress returns early, so the loop runs until
                    // onDetachedFromWindow clears the handler.
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                case 2:
                    // arg1 is a percentage, which matches the seek bar maximum of 100 set in
                    // initView.
                    mSeekBar.setSecondaryProgress(msg.arg1);
                    break;
            }
        }
    };

    /**
     * Both runnables are created in initView and cancelled on detach; keeping the same instances
     * lets removeCallbacks cancel earlier posts.
     */
    private Runnable hideControlsTask;
    private Runnable hideLockTask;

    public TdMediaController(Context context) {
        this(context, null);
    }

    public TdMediaController(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers with EventBus and the DLNA manager here; onDetachedFromWindow undoes both.
     */
    public TdMediaController(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        EventBus.getDefault().register(this);
        DlnaManager.Companion.getInstance().register(getContext());
    }

    /**
     * A position of 0 means read the current position, and a cacheProgress of 0 means derive the
     * seek bar percentage from position and duration.
     */
    private void updateProgress(int position, int cacheProgress) {
        // Because & binds tighter than ||, the seek guard only blocks calls with position 0, so
        // gesture previews that pass a real position still update during a seek.
        if (unbinder == null || !videoView.isPlaying() || isSeeking & position == 0) {
            return;
        }
        if (position == 0) {
            position = videoView.getCurrentPosition();
        }
        // Past ten seconds of an episode with a positive point cost, the point dialog pauses
        // playback, so later ticks stop at the isPlaying check until playback resumes.
        if (position > 10000 && PlayController.getPicDuration() > 0) {
            showBeanDialog();
            return;
        }
        PlayController.tickRefresh();
        if (cacheProgress == 0) {
            // For example, position 30000 ms of a 120000 ms video gives 30000 * 100 / 120000 = 25
            // percent; a zero duration yields 0 instead of dividing by zero.
            cacheProgress = videoView.getDuration() == 0 ? 0 : position * 100 / videoView.getDuration();
        }
        mCurrentTime.setText(videoView.formatTime(position));
        mTotalTime.setText(videoView.formatTime(videoView.getDuration()));
        mSeekBar.setProgress(cacheProgress);
        if (danmakuHelper != null) {
            danmakuHelper.fetchSegment(position);
        }
        // Hides the spinner once, on the first tick after initSelectors that sees a positive
        // position while the spinner is still visible.
        if ((loadingStartTime == 0) && (position > 0) && (mLoading.getVisibility() == VISIBLE)) {
            hideLoading();
            loadingStartTime = -1;
        }
    }

    /**
     * barLevel is the rating shown on the bar; callers scale their values to a range of 0 to 20.
     */
    private void showGestureHint(String msg, int resId, float barLevel) {
        mGestureSlideLayout.setVisibility(VISIBLE);
        mGestureSlideFlag.setText(msg);
        mGestureSlideImg.setImageResource(resId);
        mGestureSlideRatingBar.setRating(barLevel);
    }

    /**
     * Three paths: history playback closes the player at once, full screen drops to small screen,
     * and small screen closes after an optional confirmation.
     */
    private void handleCloseRequest() {
        if (PlayController.finished) {
            return;
        }
        if (PlayController.fromHistory) {
            DownloadStateEvent.postClosePlayer();
        } else if (isFullScreen) {
            switchToSmallScreen();
            // Done after switchToSmallScreen, which leaves the flag to its callers; here it always
            // ends up false.
            isFullScreen = !isFullScreen;
        } else {
            // danmakuHelper is dereferenced without a null check, so setDanmakuHelper must have
            // run before a close from small screen. The barrage and the cast popup are released
            // only when the player really closes: answering no keeps both with the playback.
            Runnable close = () -> {
                danmakuHelper.release();
                if (castDevicePopup != null) {
                    castDevicePopup.dismiss();
                }
                DownloadStateEvent.postClosePlayer();
            };
            // A confirmation dialog appears only while the video is in a playback state; otherwise
            // the close runs straight away.
            if (videoView.isInPlaybackState()) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.content("确定要关闭当前视频吗？");
                builder.positiveText(context.getString(R.string.yes));
                builder.negativeText(context.getString(R.string.no));
                builder.onAny((dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    if (i == DialogAction.POSITIVE) {
                        close.run();
                    }
                });
                builder.show();
            } else {
                close.run();
            }
        }
    }

    /**
     * Each drawer is null-checked so the method works even if a view was not bound.
     */
    private void resetDrawerButtons() {
        if (mSpeedButton != null) {
            mSpeedButton.dismissPopup();
        }
        if (mAspectRatio != null) {
            mAspectRatio.dismissPopup();
        }
        if (mQualityButton != null) {
            mQualityButton.dismissPopup();
        }
    }

    /**
     * Fades the top and bottom bars over 300 ms and fades the lock button with them; visibility
     * becomes INVISIBLE only when the fade ends.
     */
    private void hideControlsAnimated() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMediaControllerTopAndBottomlLayout, "alpha", 1f, 0f);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ObjectAnimator.ofFloat(mLockButton, "alpha", 1f, 0f).start();
                controlsVisible = false;
                // The drawer popups are closed and the hidden event is posted only in full screen
                // or history playback.
                if (isFullScreen || PlayController.fromHistory) {
                    resetDrawerButtons();
                    DownloadStateEvent.postControlsHidden();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (unbinder != null) {
                    //views are unbound once detached from the window
                    mLockButton.setVisibility(INVISIBLE);
                    mMediaControllerTopAndBottomlLayout.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Called for states 5 and 10 to show the new episode title, drop the cover, show the spinner
     * and hide the record tip.
     */
    private void refreshVideoInfo() {
        mTitle.setText(PlayController.getEpisodeTitle());
        hideCover();
        showLoading();
        mVideoRecordTip.hide();
    }

    /**
     * Pauses first, so playback and progress are saved before either dialog appears, then shows
     * one of two dialogs depending on whether the point balance covers the cost.
     */
    private void showBeanDialog() {
        pausePlayback();
        final int points = PlayController.getPicDuration();
        if (points > 0) {
            if (TaskManager.getInstance().hasEnoughPoints(points)) {
                // Captures the episode id so that an asynchronous consume result clears the cost
                // only if the same episode is still current.
                final int episodeId = PlayController.currentEpisode.id;
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.title("要扣豆豆咯");
                builder.content("不好意思，本次播放需要" + points + "颗金豆才能继续");
                builder.positiveText(context.getString(R.string.ok));
                builder.negativeText(context.getString(R.string.not_yet));
                builder.onAny((dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    if (i == DialogAction.POSITIVE) {
                        TaskManager.getInstance().consumePoints(points, success -> {
                            if (success) {
                                // Stores the paid amount under the key got_ followed by the
                                // episode id.
                                Prefs.getInstance().putInt("got_" + episodeId, points);
                                if ((PlayController.currentEpisode != null) && (PlayController.currentEpisode.id == episodeId)) {
                                    PlayController.currentEpisode.pic = null;
                                }
                                resumePlayback();
                            } else {
                                DownloadStateEvent.postClosePlayer();
                            }
                        });
                    } else {
                        DownloadStateEvent.postClosePlayer();
                    }
                });
                builder.show();
            } else {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                builder.title("金豆不足");
                builder.content("不好意思，本次播放需要" + points + "颗金豆才能继续");
                builder.positiveText(context.getString(R.string.score_explain));
                builder.negativeText(context.getString(R.string.not_yet));
                builder.onAny((dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    if (i == DialogAction.POSITIVE) {
                        context.startActivity(new Intent(context, TaskCenterActivity.class));
                    } else {
                        DownloadStateEvent.postClosePlayer();
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Each call restarts the three-second hide timer, so repeated touches keep the lock button on
     * screen.
     */
    private void showLockButton() {
        // The alpha can still be 0 after a hide fade, so it is reset or the button would be
        // visible but transparent.
        if (mLockButton.getAlpha() < 1f) {
            mLockButton.setAlpha(1f);
        }
        mLockButton.setVisibility(VISIBLE);
        removeCallbacks(hideLockTask);
        postDelayed(hideLockTask, 3000);
    }

    /**
     * Fades the bars in over 300 ms; the six-second auto-hide is scheduled only when the fade
     * ends, after cancelling any earlier one.
     */
    private void showControls() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMediaControllerTopAndBottomlLayout, "alpha", 0f, 1f);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ObjectAnimator.ofFloat(mLockButton, "alpha", 0f, 1f).start();
                mLockButton.setVisibility(VISIBLE);
                mMediaControllerTopAndBottomlLayout.setVisibility(VISIBLE);
                controlsVisible = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeCallbacks(hideControlsTask);
                postDelayed(hideControlsTask, 6000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        // The system time label is refreshed on each show and not updated while the bars stay
        // visible.
        mSysTimeView.setText(TimeUtils.getCurrentTime());
    }

    /**
     * Sets the pause icon, starts the view and marks isPlaying, without touching the loading
     * spinner.
     */
    private void resumePlayback() {
        mSwitchButton.setImageResource(R.drawable.ic_video_pause);
        videoView.start();
        isPlaying = true;
    }

    /**
     * 单击事件
     */
    @Override
    public void onSingleTap() {
        Logger.log(TAG, "onSingleTap");
        if (controlsVisible) {
            hideControlsAnimated();
        } else {
            showControls();
        }
    }

    /**
     * 右滑调整视频播放进度
     *
     * @param forwardValue 右滑的实时位移
     */
    @Override
    public void onForwardOrBackward(float forwardValue) {
        // A drag across the full view width moves 300 seconds; for a 1080 px width, a 540 px drag
        // gives offset 150 and a target 150000 ms past the current position.
        Logger.log(TAG, "onForwardOrBackward " + forwardValue);
        int duration = videoView.getDuration();
        if (duration == 0 || !videoView.isInPlaybackState()) {
            return;
        }
        int offset = (int) ((forwardValue / getWidth()) * 300);
        seekTarget = videoView.getCurrentPosition() + (offset * 1000);
        // The target is clamped to the range from 0 to the duration; the seek itself is applied in
        // onGestureEnd.
        if (seekTarget < 0) {
            seekTarget = 0;
        }
        if (seekTarget >= duration) {
            seekTarget = duration;
        }
        // Passing the target as the position lets this preview pass the isSeeking guard in
        // updateProgress, though it still needs the video to be playing.
        updateProgress(seekTarget, seekTarget / duration * 100);
        if (mGestureSeekInfo.getVisibility() != VISIBLE) {
            mGestureSeekInfo.setVisibility(VISIBLE);
        }
        String forwardHint = forwardValue > 0 ? getResources().getString(R.string.gesture_seek_forward) :
                getResources().getString(R.string.gesture_seek_backward);
        // The hint string gets the offset in seconds, the formatted target and the formatted
        // duration.
        mGestureSeekInfo.setText(String.format(forwardHint, offset,
                videoView.formatTime(seekTarget),
                videoView.formatTime(videoView.getDuration())));
    }

    /**
     * Inflates the layout into this view and binds it, disables buttons that wait for state
     * events, sets up the seek bar, starts the tick loop and configures the speed and aspect
     * drawers.
     */
    protected void initView(Context context) {
        this.context = context;
        unbinder = ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.media_controller, this));

        // State 3 enables change source, and state 4 enables the play and switch buttons.
        mChangeSourceButton.setEnabled(false);
        mPlayButton.setEnabled(false);
        mSwitchButton.setEnabled(false);

        setMediaGesturesListener(this);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Falls back to a maximum of 100 when the audio service is unavailable; the volume methods
        // themselves call audioManager without a check.
        maxVolume = audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 100;
        // A maximum of 100 makes every progress value a percentage, which updateProgress, the
        // cache message and the seek listener all rely on.
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        uiHandler.sendEmptyMessageDelayed(1, 1000);

        hideControlsTask = () -> hideControlsAnimated();
        hideLockTask = () -> mLockButton.setVisibility(INVISIBLE);
        mSysTimeView.setText(TimeUtils.getCurrentTime());

        final List<String> speeds = new ArrayList<>(Arrays.asList(
                context.getResources().getString(R.string.play_speed_x4),
                context.getResources().getString(R.string.play_speed_x2),
                context.getResources().getString(R.string.play_speed_x1_5),
                context.getResources().getString(R.string.play_speed_x1)));
        // Index 3 selects the 1x label, which matches speedValues.get(3) being 1f.
        mSpeedButton.setDatas(speeds).setOnDrawerItemClickListener((position, data) -> {
            videoView.setSpeed(speedValues.get(position));
            mSpeedButton.setText(speeds.get(position));
        }).setIndex(3);

        final List<String> ratios = new ArrayList<>(Arrays.asList(
                context.getResources().getString(R.string.ar_match_parent),
                context.getResources().getString(R.string.ar_fill_parent),
                context.getResources().getString(R.string.ar_fit_parent)));
        mAspectRatio.setDatas(ratios).setOnDrawerItemClickListener((position, data) -> {
            videoView.setAspectRatio(aspectValues.get(position));
            mAspectRatio.setText(ratios.get(position));
        }).setIndex(2);

        // Receives cache progress through onCacheAvailable until onDetachedFromWindow clears the
        // callback.
        ProxyCacheManager.getInstance().setCacheCallback(this);
    }

    /**
     * 进度条变化监听
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Converts the percentage back to milliseconds; for example, progress 40 of a 200000
            // ms video seeks to 80000 ms.
            videoView.seekTo(videoView.getDuration() * seekBar.getProgress() / 100);
            isSeeking = false;
        }
    };

    /**
     * 缓存进度回调，更新进度条的缓冲进度
     */
    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        Logger.print("onCacheAvailable " + percentsAvailable + " % at " + cacheFile.getAbsolutePath() + " for " + url);
        Message msg = uiHandler.obtainMessage(2, percentsAvailable, 0);
        msg.sendToTarget();
    }

    public void showError(final String text) {
        if (mMediaErrorHint != null) {
            mMediaErrorHint.setHintText(text).show();
        }
    }

    /**
     * 手指抬起事件
     */
    @Override
    public void onTouchUp() {
        // Toggles the lock button; showing it also schedules its three-second auto-hide.
        Logger.log(TAG, "onTouchUp");
        if (mLockButton.getVisibility() == VISIBLE) {
            mLockButton.setVisibility(INVISIBLE);
        } else {
            showLockButton();
        }
    }

    /**
     * 右滑调整音量
     *
     * @param upValue 右滑的实时位移
     */
    @Override
    public void onRightSlide(float upValue) {
        // The value added is the share of the view height slid, times the maximum volume; for
        // example, with a maximum of 15 and a 1000 px height, a 500 px slide adds 7 steps.
        Logger.log(TAG, "onRightSlide " + upValue);
        if (!videoView.isInPlaybackState()) {
            return;
        }
        float percent = upValue / getHeight();
        int newValue = initialVolume + (int) (maxVolume * percent);
        if (newValue > maxVolume) {
            newValue = maxVolume;
        }
        if (newValue < 0) {
            newValue = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newValue, 0);
        // Integer math scales the volume to 0 to 20; volume 7 of 15 gives a level of 9.
        showGestureHint(getResources().getString(R.string.volume),
                R.drawable.video_volumn_bg,
                newValue * 20 / maxVolume);
    }

    @Override
    public void onGestureBegin() {
        // Snapshots volume and brightness so that slides are measured from the values at gesture
        // start, and clears any earlier seek target.
        Logger.log(TAG, "onGestureBegin");
        isSeeking = true; //防止在seek的时候视频在更新ui
        seekTarget = 0;
        initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (initialVolume < 0) {
            initialVolume = 0;
        }
        // The context must be an Activity for this cast; a negative screenBrightness means no
        // override, so it is raised to the 0.01 floor used by onLeftSlide.
        initialBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
        if (initialBrightness < 0.01f) {
            initialBrightness = 0.01f;
        }
    }

    @Override
    public void onLeftSlide(float downValue) {
        // Adds the slid share of the view height to the starting brightness and clamps the result
        // to the range 0.01 to 1 before writing it to the window.
        Logger.log(TAG, "onLeftSlide " + downValue);
        if (!videoView.isInPlaybackState()) {
            return;
        }
        float percent = downValue / getHeight();
        WindowManager.LayoutParams attrib = ((Activity) getContext()).getWindow().getAttributes();
        attrib.screenBrightness = initialBrightness + percent;
        if (attrib.screenBrightness > 1) {
            attrib.screenBrightness = 1;
        } else if (attrib.screenBrightness < 0.01f) {
            attrib.screenBrightness = 0.01f;
        }
        ((Activity) getContext()).getWindow().setAttributes(attrib);
        // Brightness in 0.01 to 1 becomes a bar level of 0.2 to 20.
        showGestureHint(getResources().getString(R.string.brightness),
                R.drawable.video_brightness_bg,
                attrib.screenBrightness * 20);
    }

    /**
     * 双击事件
     */
    @Override
    public void onDoubleTap() {
        // Pausing also shows the controls and, if enabled, an interstitial ad; resuming calls
        // resumePlayback only.
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            pausePlayback();
            showControls();
            if (SwitchManager.isAdEnabled()) {
                AdManager.showInterstitial((Activity) context, "YOUR_AD_APP_ID", "YOUR_AD_POS_ID");
            }
        } else {
            resumePlayback();
        }
    }

    @Override
    public void onGestureEnd() {
        // Clears isSeeking before seeking, so the next tick resumes normal updates.
        Logger.log(TAG, "onGestureEnd");
        isSeeking = false;
        // A zero target means no horizontal drag happened, since onGestureBegin reset it.
        if (seekTarget > 0) {
            videoView.seekTo(seekTarget);
            seekTarget = 0;
        }
        mGestureSeekInfo.setVisibility(INVISIBLE);
        mGestureSlideLayout.setVisibility(INVISIBLE);
    }

    /**
     * Also switches the toggle to the pause icon, because the spinner is hidden once playback is
     * running.
     */
    public void hideLoading() {
        mLoading.setVisibility(GONE);
        mSwitchButton.setImageResource(R.drawable.ic_video_pause);
    }

    public void hideErrorHint() {
        if (mMediaErrorHint != null && mMediaErrorHint.isShown()) {
            mMediaErrorHint.hide();
        }
    }

    public void hideCover() {
        mCover.setVisibility(GONE);
    }

    /**
     * Clears the source-change flag; the button itself is hidden only in full screen with the
     * default config enabled.
     */
    public void resetSourceButton() {
        hasSourceChange = false;
        if (VideoConfig.defaultEnabled && isFullScreen) {
            mChangeSourceButton.setVisibility(GONE);
        }
    }

    /**
     * Hides the full-screen-only controls and posts the exit event; callers flip isFullScreen
     * themselves.
     */
    public void switchToSmallScreen() {
        mZoomButton.setImageResource(R.drawable.ic_enter_fullscreen);
        mSpeedButton.setVisibility(GONE);
        mAspectRatio.setVisibility(GONE);
        mQualityButton.setVisibility(GONE);
        mBarrageAdd.setVisibility(GONE);
        mChangeSourceButton.setVisibility(GONE);
        mPlayNextButton.setVisibility(GONE);
        mSelectSeg.setVisibility(GONE);
        mTopRightLayout.setVisibility(GONE);
        DownloadStateEvent.postExitFullScreen();
    }

    /**
     * Saves the position both to the record manager and to PlayController, so any pause also
     * checkpoints progress.
     */
    public void pausePlayback() {
        mSwitchButton.setImageResource(R.drawable.ic_video_play);
        videoView.pause();
        isPlaying = false;
        VideoRecordManager.getInstance().saveProgress(videoView.getCurrentPosition());
        PlayController.saveProgress(videoView.getCurrentPosition(), videoView.getDuration());
    }

    public void showLoading() {
        mLoading.setVisibility(VISIBLE);
        mSwitchButton.setImageResource(R.drawable.ic_video_play);
    }

    public void showCover() {
        mCover.setVisibility(VISIBLE);
    }

    /**
     * Only the flag is set in small screen; the click handler shows the button on the next switch
     * to full screen.
     */
    public void showChangeSourceButton() {
        hasSourceChange = true;
        if (isFullScreen) {
            mChangeSourceButton.setVisibility(VISIBLE);
        }
    }

    @OnClick({2876, 2888, 2847, 2875, 2889, 2937, 2844, 2877, 2845, 2885, 2886, 2846, 3286, 2873})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_switch) {
            // When not playing, initSelectors restarts playback with the spinner and reapplies
            // speed and aspect ratio, not just resumePlayback.
            if (isPlaying) {
                pausePlayback();
                if (SwitchManager.isAdEnabled()) {
                    AdManager.showInterstitial((Activity) context, "YOUR_AD_APP_ID",
                            "YOUR_AD_POS_ID");
                }
            } else {
                initSelectors();
            }
        } else if (viewId == R.id.ib_screen_lock) {
            if (isLocked) {
                mLockButton.setBackgroundResource(R.drawable.mediacontroller_unlock);
                showControls();
            } else {
                mLockButton.setBackgroundResource(R.drawable.mediacontroller_lock);
                hideControlsAnimated();
            }
            // Uses the value before the flip: locking passes false and turns gestures off,
            // unlocking passes true.
            setMediaGestureEnable(isLocked);
            isLocked = !isLocked;
        } else if (viewId == R.id.iv_back || viewId == R.id.iv_back_cover) {
            handleCloseRequest();
        } else if (viewId == R.id.iv_zoom_video) {
            if (isFullScreen) {
                switchToSmallScreen();
            } else {
                mZoomButton.setImageResource(R.drawable.ic_exit_fullscreen);
                if (hasMultipleEpisodes) {
                    mPlayNextButton.setVisibility(VISIBLE);
                    mSelectSeg.setVisibility(VISIBLE);
                }
                if (VideoConfig.defaultEnabled) {
                    if (hasSourceChange) {
                        mChangeSourceButton.setVisibility(VISIBLE);
                    }
                }
                mTopRightLayout.setVisibility(VISIBLE);
                mSpeedButton.setVisibility(VISIBLE);
                mAspectRatio.setVisibility(VISIBLE);
                mQualityButton.setVisibility(VISIBLE);
                mBarrageAdd.setVisibility(VISIBLE);
                DownloadStateEvent.postEnterFullScreen();
            }
            // Flipped after both branches, so switchToSmallScreen here is followed by isFullScreen
            // becoming false.
            isFullScreen = !isFullScreen;
        } else if (viewId == R.id.media_error_hint) {
            hideErrorHint();
            PlayController.playCurrent();
        } else if (viewId == R.id.ib_barrage_setting) {
            // barrageSettingPopup and danmakuHelper are set only by setDanmakuHelper, which must
            // have run before these barrage buttons are used.
            barrageSettingPopup.show(this);
        } else if (viewId == R.id.ib_barrage_switch) {
            if (danmakuHelper.isShowing()) {
                danmakuHelper.hide();
                mBarrageSwitchBtn.setImageResource(R.drawable.player_danmaku_is_closed);
            } else {
                danmakuHelper.show();
                mBarrageSwitchBtn.setImageResource(R.drawable.player_danmaku_is_open);
            }
        } else if (viewId == R.id.iv_play) {
            // Tries to resume from history first and falls back to the first episode.
            if (!PlayController.restoreHistory()) {
                PlayController.playFirstEpisode();
            }
        } else if (viewId == R.id.iv_playnext) {
            // Progress is saved before moving on only for a local file; a false return means there
            // is no next episode.
            if (PlayController.hasLocalFile()) {
                PlayController.saveProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
            if (!PlayController.playNextEpisode()) {
                ToastUtils.show(R.string.is_last_seg);
            }
        } else if (viewId == R.id.ib_change_source) {
            SourcePopup.create(context).show(mChangeSourceButton);
        } else if (viewId == R.id.tv_select_seg) {
            SegPopup.create(context).show(this);
        } else if (viewId == R.id.iv_airplay) {
            // The popup is created once and DLNA discovery starts with it; later clicks reuse
            // both.
            if (castDevicePopup == null) {
                castDevicePopup = CastDevicePopup.Factory.create(context);
                DlnaManager.Companion.getInstance().start();
            }
            castDevicePopup.showAnchored(this);
        } else if (viewId == R.id.iv_barrage_add) {
            // Sending needs barrage display on and the barrage started; otherwise a toast tells
            // the user which condition failed.
            if (!danmakuHelper.isShowing()) {
                ToastUtils.show(R.string.barrage_send_toggle_off);
            } else if (danmakuHelper.hasStarted()) {
                mBarrageFullScreenSender.show();
            } else {
                ToastUtils.show(R.string.barrage_send_not_ready);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        removeCallbacks(hideControlsTask);
        removeCallbacks(hideLockTask);
        if (videoView != null) {
            videoView.release();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        DlnaManager.Companion.getInstance().release();
        // Drops all pending ticks and cache messages, ending the self-rescheduling loop.
        uiHandler.removeCallbacksAndMessages(null);
        ProxyCacheManager.getInstance().setCacheCallback(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        handleCloseRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadStateEvent event) {
        switch (event.state) {
            // Turns gestures on, shows cast and quality buttons in full screen, and with the
            // default config enables the change source button when episodes exist.
            case 3:

                setMediaGestureEnable(true);
                if (isFullScreen) {
                    mAirPlayButton.setVisibility(VISIBLE);
                    mQualityButton.setVisibility(VISIBLE);
                }

                if (VideoConfig.defaultEnabled) {
                    if (!PlayController.isEpisodesEmpty()) {
                        mChangeSourceButton.setEnabled(true);
                        showChangeSourceButton();
                    }
                }
                break;
            // Enables the play and switch buttons, loads the vertical poster, records whether
            // there are several episodes and loads the record tip.
            case 4:
                mPlayButton.setEnabled(true);
                mSwitchButton.setEnabled(true);
                ImageLoader.showVerticalPoster(mCoverPic, PlayController.currentVideo.pic_v);
                if (ArrayUtil.getLength(PlayController.currentVideo.episodes) > 1) {
                    hasMultipleEpisodes = true;
                }
                mVideoRecordTip.loadRecord();
                break;
            // Hides cast and quality, shows the full-screen extras in history or full screen,
            // hides zoom in history playback, then refreshes the title and loading state.
            case 5:
                setMediaGestureEnable(true);

                mSwitchButton.setEnabled(true);
                mAirPlayButton.setVisibility(GONE);
                mQualityButton.setVisibility(GONE);
                if (PlayController.fromHistory || isFullScreen) {
                    mBarrageAdd.setVisibility(VISIBLE);
                    mTopRightLayout.setVisibility(VISIBLE);
                    mSpeedButton.setVisibility(VISIBLE);
                    mAspectRatio.setVisibility(VISIBLE);
                    if (ArrayUtil.getLength(PlayController.currentVideo.episodes) > 1) {
                        mPlayNextButton.setVisibility(VISIBLE);
                        mSelectSeg.setVisibility(VISIBLE);
                    }
                }
                if (PlayController.fromHistory) {
                    mZoomButton.setVisibility(INVISIBLE);
                } else {
                    mZoomButton.setVisibility(VISIBLE);
                }
                refreshVideoInfo();

                if (VideoConfig.defaultEnabled) {
                    resetSourceButton();
                }
                break;
            // Disables change source under the default config and refreshes the title and loading
            // state.
            case 10:
                if (VideoConfig.defaultEnabled) {
                    mChangeSourceButton.setEnabled(false);
                }
                refreshVideoInfo();
                break;
        }
    }

    /**
     * Does nothing without a current video; otherwise it arms the loading hide, shows the spinner,
     * starts playback and resets barrage state.
     */
    public void initSelectors() {
        if (PlayController.currentVideo == null) {
            return;
        }
        loadingStartTime = 0;
        showLoading();
        resumePlayback();
        BarrageManager.getInstance().resetState();
        // A false return falls back to index 3 and the prompt label; the aspect ratio below works
        // the same way with index 2.
        if (!videoView.setSpeed(speedValues.get(mSpeedButton.getIndex()))) {
            mSpeedButton.setIndex(3);
            mSpeedButton.setText(R.string.select_speed);
        }
        if (!videoView.setAspectRatio(aspectValues.get(mAspectRatio.getIndex()))) {
            mAspectRatio.setIndex(2);
            mAspectRatio.setText(R.string.select_aspect_ratio);
        }
        mQualityButton.setText(PlayController.getQualityLabel(getContext()));
        // History playback keeps the quality label but skips building the quality drawer.
        if (PlayController.fromHistory) {
            return;
        }
        // A negative index means no quality choice, so the button is disabled.
        if (PlayController.qualityIndex < 0) {
            mQualityButton.setEnabled(false);
        } else {
            mQualityButton.setEnabled(true);
            mQualityButton.setDatas(PlayController.qualityLabels).setOnDrawerItemClickListener((position, data) -> {
                // Choosing the current quality does nothing; otherwise the current position is
                // stored as the episode's seekStartTime before the quality changes.
                if (PlayController.qualityIndex == position) {
                    return;
                }
                PlayController.currentEpisode.seekStartTime = videoView.getCurrentPosition();
                PlayController.setQuality(position);
                mQualityButton.setText(PlayController.getQualityLabel(getContext()));
            }).setIndex(PlayController.qualityIndex);
        }
    }

    /**
     * Also builds the settings popup bound to this helper; must run before barrage clicks or a
     * close from small screen, which use both without a null check.
     */
    public void setDanmakuHelper(BarrageManager danmakuHelper) {
        this.danmakuHelper = danmakuHelper;
        barrageSettingPopup = BarrageSettingPopup.create(context, danmakuHelper);
    }

    /**
     * Must run before the first progress tick, a second after construction, since updateProgress
     * reads the view without a null check.
     */
    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }
}

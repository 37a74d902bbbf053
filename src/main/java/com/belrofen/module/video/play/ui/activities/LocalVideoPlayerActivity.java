/*
 * Plays a downloaded video full screen and can show a native express ad with a skip countdown
 * before playback. Switching between ad and player is driven by DownloadStateEvent objects that
 * arrive in onMessageEvent on the main thread: state 13 shows the ad, 14 shows the player, 12
 * hides the system bars and 0 closes the screen. The countdown, the skip label and the fallback
 * paths post events rather than calling showPlayer directly. onResume requests an ad only on the
 * first resume when ads are enabled, and a later resume with an ad still up goes straight back to
 * the player.
 */
package com.belrofen.module.video.play.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.lib.common.util.ToastUtils;
import com.belrofen.module.ad.nativeexpress.NativeExpressAdManager;
import com.belrofen.module.video.R;
import com.belrofen.module.video.event.DownloadStateEvent;
import com.belrofen.module.video.dl.entities.DownloadItem;
import com.belrofen.module.video.playback.PlayController;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.play.ui.widgets.TdMediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放已下载的本地视频
 */
public class LocalVideoPlayerActivity extends BaseActivity {
    private TdMediaPlayer playerView;
    private FrameLayout adContainer;
    private TextView countDownText;
    /**
     * The ad currently placed in adContainer, kept so showPlayer and onDestroy can hand it back to
     * the ad manager.
     */
    NativeExpressADView adView;

    private DownloadItem downloadItem;
    /**
     * Uptime of the last back press that only showed the hint; it is 0 until the first press.
     */
    private long lastBackPressTime;
    /**
     * Seconds left on the skip label; showAd sets it to 5 and the runnable counts it down.
     */
    private int countDown;

    private boolean firstResume = true;
    /**
     * True while the ad is on screen, so a resume after a pause returns to the player instead of
     * the interrupted ad.
     */
    private boolean adShown = false;

    private final Handler handler = new Handler();
    /**
     * The runnable reposts itself every second, so every exit path removes it from the handler.
     * Trace from 5: ticks at about 0 to 5 seconds show 跳过 5 down to 跳过 0, and the tick at about 6
     * seconds finds -1 and posts the show-player event.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countDown >= 0) {
                countDownText.setText("跳过 " + countDown);
                countDown--;
                handler.postDelayed(countDownRunnable, 1000);
            } else {
                DownloadStateEvent.postShowPlayer();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_video;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final Intent i = getIntent();
        // If an intent exists, its "item" extra is used even after recreation; the saved bundle is
        // read only when there is no intent.
        if (i != null) {
            downloadItem = (DownloadItem) i.getSerializableExtra("item");
        } else if (downloadItem == null && savedInstanceState != null) {
            downloadItem = (DownloadItem) savedInstanceState.get("item");
        }
        boolean loaded = PlayController.playOffline(downloadItem);
        // finish only schedules the close, so the lines below still run and the views and bus
        // registration are set up either way.
        if (!loaded) {
            ToastUtils.show("本地视频加载失败");
            finish();
        }
        playerView = findViewById(R.id.td_mediaplayer);
        adContainer = findViewById(R.id.ad_container);
        countDownText = findViewById(R.id.text_count_down);
        // Tapping the label skips the rest of the countdown: it stops the ticks and posts the
        // show-player event at once.
        countDownText.setOnClickListener(v -> {
            handler.removeCallbacks(countDownRunnable);
            DownloadStateEvent.postShowPlayer();
        });

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onBackPressed() {
        long current = SystemClock.uptimeMillis();
        // Example: a press at 10000 ms records the time and shows the hint; a press at 12500 (2500
        // apart) finishes; a press at 13000 or later only records the new time.
        if (current - lastBackPressTime < 3000) {
            finish();
        } else {
            lastBackPressTime = current;
            ToastUtils.show("再次点击退出");
        }
    }

    /**
     * Both branches keep stable layout and sticky immersive mode; only false adds the flags that
     * hide the status and navigation bars and lay content behind them. Nothing runs below API 19.
     */
    private void setSystemBarsVisible(boolean visible) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    visible
                            ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                            : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
        }
    }

    /**
     * Undoes showAd: hides the ad and the label, stops the countdown, returns the ad view to the
     * manager, and asks PlayController to reload the playback that showAd stopped.
     */
    private void showPlayer() {
        playerView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
        countDownText.setVisibility(View.GONE);
        handler.removeCallbacks(countDownRunnable);
        adShown = false;

        NativeExpressAdManager.removeAd(adView);
        PlayController.retryLoad();
    }

    private void showAd() {
        // Playback stops before the ad is fetched, so the video does not keep running behind the
        // ad.
        playerView.stopPlayback();

        try {
            adView = NativeExpressAdManager.nextAdView();
            if (adView != null) {
                // A view can have only one parent, so an ad still attached elsewhere is detached
                // first; otherwise addView would throw.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }

                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                adContainer.addView(adView);
                adView.render();

                playerView.setVisibility(View.INVISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                countDownText.setVisibility(View.VISIBLE);
                // The countdown restarts from 5 on each ad, and any earlier tick is removed before
                // the first new one is posted.
                countDown = 5;
                handler.removeCallbacks(countDownRunnable);
                handler.post(countDownRunnable);
                adShown = true;
            } else {
                // With no ad available, or after any exception below, the show-player event is
                // posted so playback resumes instead of leaving a blank screen.
                DownloadStateEvent.postShowPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DownloadStateEvent.postShowPlayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadStateEvent event) {
        // States other than these four are ignored.
        switch (event.state) {
            case 13: {
                showAd();
                break;
            }
            case 14: {
                showPlayer();
                break;
            }

            case 12: {
                setSystemBarsVisible(false);
                break;
            }

            case 0: {
                finish();
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is released and the countdown stopped on every pause; onResume then decides
        // what to show.
        playerView.release();
        handler.removeCallbacks(countDownRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.onResume();
        setSystemBarsVisible(false);

        // Checked in order: the first resume with ads enabled requests an ad; otherwise an ad
        // interrupted by a pause goes straight to the player; otherwise the screen closes if
        // PlayController has no current video. firstResume is cleared afterwards, so the ad branch
        // runs at most once per instance.
        if (firstResume && SwitchManager.isAdEnabled()) {
            DownloadStateEvent.postShowAd();
        } else if (adShown) {
            DownloadStateEvent.postShowPlayer();
        } else if (PlayController.currentVideo == null) {
            finish();
        }
        firstResume = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (downloadItem != null) {
            outState.putSerializable("item", downloadItem);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The controller is released only for playback started from history, and only if its
        // current video still has this item's id.
        if (PlayController.fromHistory && downloadItem != null) {
            PlayController.releaseIfCurrent(downloadItem.getVideoId());
        }
        NativeExpressAdManager.removeAd(adView);
        super.onDestroy();
    }

    public static void start(Context context, DownloadItem item) {
        Intent i = new Intent(context, LocalVideoPlayerActivity.class);
        // A context that is not an activity has no task to join, so the new screen needs NEW_TASK;
        // the item travels as a serializable extra that initData reads back.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra("item", item);
        context.startActivity(i);
    }
}

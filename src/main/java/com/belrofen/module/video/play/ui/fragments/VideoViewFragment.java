/*
 * Hosts the video player screen. It switches between the player and a native express ad with a
 * skip countdown, moves the player in and out of a landscape fullscreen layout, and forwards
 * battery broadcasts onto the EventBus. Control arrives mostly as DownloadStateEvent messages,
 * which onMessageEvent handles on the main thread; their state code picks fullscreen, exit,
 * finish, ad or player. initData sets up the sizes, the registrations and the portrait layout, and
 * onDestroy undoes the registrations.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.base.BaseFragment;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.ScreenHelper;
import com.belrofen.module.ad.nativeexpress.NativeExpressAdManager;
import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;
import com.belrofen.module.video.event.BatteryEvent;
import com.belrofen.module.video.event.DownloadStateEvent;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.playback.PlayController;
import com.belrofen.module.video.play.barrage.BarrageSendView;
import com.belrofen.module.video.play.ui.widgets.TdMediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class VideoViewFragment extends BaseFragment {
    @BindView(R2.id.td_mediaplayer)
    public TdMediaPlayer mMediaPlayer;
    @BindView(R2.id.rl_root)
    RelativeLayout mRootLayout;
    @BindView(R2.id.mini_barrage_send_view)
    BarrageSendView mBarrageSendView;
    @BindView(R2.id.ad_container)
    public ViewGroup adContainer;
    @BindView(R2.id.text_count_down)
    public TextView cdView;
    /**
     * The ad currently in adContainer, kept so showMediaPlayer and onDestroy can pass it to
     * NativeExpressAdManager.removeAd.
     */
    NativeExpressADView adView;
    private String logTag = VideoViewFragment.class.getSimpleName();
    /**
     * True from a successful showAd until showMediaPlayer; onResume reads it to leave an ad that
     * was up when the fragment paused.
     */
    private boolean adShowing = false;
    /**
     * adContainer's layout params from before enterFullscreen, restored by exitFullscreen; null
     * until the first enterFullscreen.
     */
    RelativeLayout.LayoutParams savedLayoutParams;
    /**
     * Bound to the looper of the thread that builds the fragment; the countdown ticks run on it.
     */
    private final Handler handler = new Handler();
    /**
     * Seconds left on the skip label; showAd sets it to 5 and countdownRunnable decrements it.
     */
    private int countdown;
    /**
     * Portrait player height, worked out in initData.
     */
    private int screenHeight;
    private int screenWidth;
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 5, the label shows 5, 4, 3, 2, 1, 0 one second apart. The tick at -1
            // asks for the player instead of rescheduling, about six seconds after showAd.
            if (countdown >= 0) {
                cdView.setText("跳过 " + countdown);
                countdown--;
                // Reposts itself, so posting it again without removeCallbacks would run two chains
                // and count down twice as fast.
                handler.postDelayed(this, 1000);
            } else {
                DownloadStateEvent.postShowPlayer();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_view;
    }

    private void setSystemUiFlags(boolean showSystemBars) {
        // IMMERSIVE_STICKY exists only from API 19, so older devices keep their current system UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // true keeps stable layout with sticky immersive mode; false also hides the status and
            // navigation bars and lets content lay out under them.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    showSystemBars ?
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY :
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    private void showMediaPlayer() {
        mMediaPlayer.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
        cdView.setVisibility(View.GONE);
        // Drops any pending tick so it cannot later request the player a second time.
        handler.removeCallbacks(countdownRunnable);
        adShowing = false;
        NativeExpressAdManager.removeAd(adView);
        if (PlayController.playingLocal) {
            PlayController.startPlayback();
        } else {
            PlayController.loadUrls();
        }
    }

    private void showAd() {
        // The player is released before the ad goes up, so showMediaPlayer restarts playback
        // through PlayController rather than resuming it.
        mMediaPlayer.release();
        try {
            adView = NativeExpressAdManager.nextAdView();
            if (null != adView) {
                // A view can have only one parent, so the ad is detached from any earlier
                // container before addView.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                if (adContainer.getChildCount() > 0) {
                    adContainer.removeAllViews();
                }
                adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                adContainer.addView(adView);
                adView.render();
                // INVISIBLE rather than GONE keeps the player's space in the layout while the ad
                // is shown.
                mMediaPlayer.setVisibility(View.INVISIBLE);
                adContainer.setVisibility(View.VISIBLE);
                cdView.setVisibility(View.VISIBLE);
                countdown = 5;
                handler.removeCallbacks(countdownRunnable);
                handler.post(countdownRunnable);
                adShowing = true;
            } else {
                // With no ad available, the player is requested straight away.
                DownloadStateEvent.postShowPlayer();
            }
        } catch (Exception e) {
            // Any exception while placing the ad falls back to asking for the player.
            e.printStackTrace();
            DownloadStateEvent.postShowPlayer();
        }
    }

    private void exitFullscreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Portrait size is full width by screenHeight, for example 1080 x 607.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
        mMediaPlayer.setLayoutParams(layoutParams);
        // Null on the call from initData, since enterFullscreen has not yet saved anything.
        if (savedLayoutParams != null) {
            adContainer.setLayoutParams(savedLayoutParams);
        }
        setSystemUiFlags(true);
    }

    private void enterFullscreen() {
        ScreenHelper.Companion.prepareFullscreen(getActivity());
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mRootLayout.setPadding(0, 0, 0, 0);

        // In landscape the old screen width becomes the height, so the player and the ad container
        // both take screenWidth as their height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth);
        mMediaPlayer.setLayoutParams(layoutParams);
        // Saved before the ad container takes the fullscreen params, so exitFullscreen can restore
        // it.
        savedLayoutParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
        adContainer.setLayoutParams(layoutParams);

        setSystemUiFlags(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        screenWidth = LibConfig.screenWidth;
        // Keeps a 16:9 ratio with integer division, for example 1080 * 9 / 16 = 607.
        screenHeight = screenWidth * 9 / 16;
        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The barrage send view stays visible only when the Ax switch is on and the Web switch is
        // off.
        if (!SwitchManager.isAxEnabled() || SwitchManager.isWebEnabled()) {
            mBarrageSendView.setVisibility(View.GONE);
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver fires at once with the
        // current state and then on each change.
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Sets the portrait layout with visible system bars as the starting state.
        exitFullscreen();
        // Tapping the countdown skips the rest of the ad immediately.
        cdView.setOnClickListener(v -> {
            handler.removeCallbacks(countdownRunnable);
            DownloadStateEvent.postShowPlayer();
        });
    }

    @Override
    public void onDestroy() {
        // adView is still null here if showAd never placed an ad.
        NativeExpressAdManager.removeAd(adView);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        activity.unregisterReceiver(batteryReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadStateEvent event) {
        // Any state code not listed is ignored.
        switch (event.state) {
            case 1:
                enterFullscreen();
                break;
            case 2:
                exitFullscreen();
                break;
            case 0:
                activity.finish();
                break;
            case 13:
                showAd();
                break;
            case 14:
                showMediaPlayer();
                break;
            case 12:
                setSystemUiFlags(false);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMediaPlayer.onPause();
        // Pausing stops the countdown, so an ad left on screen would never finish; onResume covers
        // this through adShowing.
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMediaPlayer.onResume();
        // An ad that was showing at pause is skipped on return instead of restarting its
        // countdown.
        if (adShowing) {
            DownloadStateEvent.postShowPlayer();
        }
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // If an extra is missing, the defaults are level 0, scale 100 and unknown status,
                // so the divisor in BatteryView's level * 100 / scale is non-zero in that case.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                // BatteryView subscribes to BatteryEvent and redraws its icon from these values.
                EventBus.getDefault().post(new BatteryEvent(level, scale, status));
                Logger.log(logTag, "batteryChangedReceiver " + level + " " + scale + " " + status);
            }
        }
    };
}

/*
 * Builds a video's detail screen by filling four containers with fragments: the player, an info or
 * plot panel, a related list and comments. The last three receive the video id as an argument. A
 * banner ad is shown on creation, refreshed on each resume and removed on destroy. The id comes
 * from the intent, from saved state after recreation, or from onNewIntent, and each source
 * rebuilds the fragments through loadFragments. The back key is swallowed and posted as a
 * BaseEvent.
 */
package com.belrofen.module.video.play.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.base.BaseActivity;
import com.belrofen.module.ad.AdManager;
import com.belrofen.module.video.R;
import com.belrofen.module.video.event.BaseEvent;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.network.entity.BaseVideoBean;
import com.belrofen.module.video.play.ui.fragments.VideoCommentFragment;
import com.belrofen.module.video.play.ui.fragments.VideoInfoFragment;
import com.belrofen.module.video.play.ui.fragments.VideoPlotFragment;
import com.belrofen.module.video.play.ui.fragments.VideoRelatedFragment;
import com.belrofen.module.video.play.ui.fragments.VideoViewFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频详情
 */
public class VideoDetailActivity extends BaseActivity {
  /**
   * Set to the most recently initialized screen at the end of initData.
   */
  public static VideoDetailActivity instance;

  private FrameLayout bannerContainer;

  private int videoId;

  /**
   * Each replace swaps out whatever the container held, so calling this again from onNewIntent
   * rebuilds the whole screen for the new id. commitAllowingStateLoss lets the commits go ahead
   * even after state has been saved.
   */
  private void loadFragments(int videoId) {
    Fragment fragment;

    // The player fragment gets no arguments, unlike the other three.
    fragment = new VideoViewFragment();
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.rl_videoview_container, fragment)
        .commitAllowingStateLoss();

    if (SwitchManager.isInfoModeEnabled()) {
      fragment = new VideoInfoFragment();
    } else {
      fragment = new VideoPlotFragment();
    }
    // One Bundle instance goes to three fragments, so changing it after this point would affect
    // all of them.
    Bundle arguments = new Bundle();
    arguments.putInt("id", videoId);
    fragment.setArguments(arguments);
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.rl_details_container, fragment)
        .commitAllowingStateLoss();

    // Looked up on every call; onDestroy uses this field to remove the banner.
    bannerContainer = findViewById(R.id.bannerAdContainer);
    AdManager.showUnifiedBanner(
            this, "YOUR_AD_APP_ID", bannerContainer, "YOUR_DETAIL_BANNER_POS_ID", null);

    fragment = new VideoRelatedFragment();
    fragment.setArguments(arguments);
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.rl_relates_container, fragment)
        .commitAllowingStateLoss();

    fragment = new VideoCommentFragment();
    fragment.setArguments(arguments);
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.rl_comments_container, fragment)
        .commitAllowingStateLoss();
  }

  public static void startById(Context context, int videoId) {
    Intent intent = new Intent(context, VideoDetailActivity.class);
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    intent.putExtra("id", videoId);
    context.startActivity(intent);
  }

  public static void start(Context context, BaseVideoBean video) {
    // graded videos need the access check to pass first
    boolean canPlay = video.grade <= 0 || LibConfig.accessChecker.check(context);
    // Example: grade 0 opens at once without a check; grade 2 opens only if accessChecker.check
    // returns true, and otherwise nothing happens.
    if (canPlay) {
      startById(context, video.id);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_video_detail;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // The black status bar is set only on API 23 and up, the level that getColor with a theme
    // argument requires.
    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(getResources().getColor(R.color.black,null));
    }
    final Intent i = getIntent();
    // A recreated screen keeps its saved id, the video it showed (onNewIntent may have changed
    // it); else the intent's id is used, and a missing extra gives 0.
    if (i != null && savedInstanceState == null) {
      videoId = i.getIntExtra("id", 0);
    } else if (videoId <= 0 && savedInstanceState != null) {
      videoId = savedInstanceState.getInt("id");
    }

    loadFragments(videoId);

    instance = this;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    AdManager.removeUnifiedBanner(bannerContainer, "YOUR_DETAIL_BANNER_POS_ID");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true stops the default back handling, so the screen does not close here; the key
    // becomes a BaseEvent for bus subscribers.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      EventBus.getDefault().post(new BaseEvent());
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A missing extra gives 0, which is then passed to the fragments as the id.
    videoId = intent.getIntExtra("id", 0);
    loadFragments(videoId);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back in initData when the screen is recreated.
    outState.putInt("id", videoId);
  }

  @Override
  protected void onResume() {
    super.onResume();
    AdManager.refreshUnifiedBanner("YOUR_DETAIL_BANNER_POS_ID");
  }
}

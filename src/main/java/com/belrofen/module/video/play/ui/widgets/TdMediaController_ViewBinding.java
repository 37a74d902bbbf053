/*
 * Binds the views of an inflated controller layout to fields of a TdMediaController and wires
 * their click handling. The constructor looks up each view by id under the given root and casts it
 * to the field's type. For the clickable views, it also keeps a private reference and installs a
 * debouncing listener that forwards the click to the controller's onClick. The binding owns these
 * links until unbind is called, exactly once. That call nulls every field it set on the controller
 * and detaches every listener it installed.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.module.video.R;
import com.belrofen.module.video.play.barrage.BarrageFullScreenSendView;

/**
 * Implements Unbinder so the owner can release all bindings through one call. The target reference
 * doubles as the "still bound" flag checked in unbind.
 */
public class TdMediaController_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value means the bindings are already cleared,
   * and a second unbind then throws.
   */
  private TdMediaController target;

  /**
   * This and the following View fields exist only so that unbind can remove the click listeners
   * installed in the constructor. Each one holds the same view object that was given a listener.
   */
  private View switchView;

  private View lockView;

  private View backView;

  private View zoomView;

  private View errorHintView;

  private View barrageSettingView;

  private View barrageAddView;

  private View barrageSwitchView;

  private View playView;

  private View playNextView;

  private View changeSourceView;

  private View selectSegView;

  private View airPlayView;

  /**
   * The back-cover view is the only clicked view with no matching field on the target, so this
   * reference is the sole handle to it.
   */
  private View backCoverView;

  @UiThread
  public TdMediaController_ViewBinding(TdMediaController target, View source) {
    this.target = target;

    // Reused scratch reference for each view that needs both a typed field and a listener.
    View view;
    // Lookup and cast in one step; used for views the controller only reads and never receives
    // clicks from.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_media, "field 'mSeekBar'", SeekBar.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mCurrentTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTotalTime'", TextView.class);
    target.mGestureSeekInfo = Utils.findRequiredViewAsType(source, R.id.tv_gesture_seek_info, "field 'mGestureSeekInfo'", TextView.class);
    target.mGestureSlideLayout = Utils.findRequiredViewAsType(source, R.id.ll_gesutre_slide, "field 'mGestureSlideLayout'", LinearLayout.class);
    target.mGestureSlideFlag = Utils.findRequiredViewAsType(source, R.id.tv_gesture_slide_flag, "field 'mGestureSlideFlag'", TextView.class);
    target.mGestureSlideImg = Utils.findRequiredViewAsType(source, R.id.iv_gesture_slide, "field 'mGestureSlideImg'", ImageView.class);
    target.mGestureSlideRatingBar = Utils.findRequiredViewAsType(source, R.id.rb_gesture_slide, "field 'mGestureSlideRatingBar'", RatingBar.class);
    target.mMediaControllerLayout = Utils.findRequiredViewAsType(source, R.id.rl_media_controller, "field 'mMediaControllerLayout'", RelativeLayout.class);
    target.mMediaControllerTopAndBottomlLayout = Utils.findRequiredViewAsType(source, R.id.ly_media_controller_top_and_bottom, "field 'mMediaControllerTopAndBottomlLayout'", RelativeLayout.class);
    // Clickable views take two steps because the untyped View is needed three ways: cast into the
    // target field, saved for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'mSwitchButton' and method 'onClick'");
    target.mSwitchButton = Utils.castView(view, R.id.iv_switch, "field 'mSwitchButton'", ImageView.class);
    switchView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread re-enables it.
    // The guard is shared across all such listeners, so a quick double tap on two of these buttons
    // delivers only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click lands in the same target.onClick, which therefore has to tell the
        // buttons apart by the clicked view's id. The listener captures the constructor's target
        // parameter, not the field, so it keeps reaching the controller until it is removed in
        // unbind.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_screen_lock, "field 'mLockButton' and method 'onClick'");
    target.mLockButton = Utils.castView(view, R.id.ib_screen_lock, "field 'mLockButton'", ImageButton.class);
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackButton' and method 'onClick'");
    target.mBackButton = Utils.castView(view, R.id.iv_back, "field 'mBackButton'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_zoom_video, "field 'mZoomButton' and method 'onClick'");
    target.mZoomButton = Utils.castView(view, R.id.iv_zoom_video, "field 'mZoomButton'", ImageView.class);
    zoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSysTimeView = Utils.findRequiredViewAsType(source, R.id.tv_sys_time, "field 'mSysTimeView'", TextView.class);
    // The battery indicator must be a BatteryView in the layout, or the cast fails and
    // construction throws.
    target.mBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'mBattery'", BatteryView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.ly_media_controller_loading, "field 'mLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.media_error_hint, "field 'mMediaErrorHint' and method 'onClick'");
    // The error hint is both stored and clickable, so a tap on the error state goes through the
    // same onClick path as the buttons.
    target.mMediaErrorHint = Utils.castView(view, R.id.media_error_hint, "field 'mMediaErrorHint'", MediaErrorHint.class);
    errorHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_barrage_setting, "field 'mBarrageSetting' and method 'onClick'");
    target.mBarrageSetting = Utils.castView(view, R.id.ib_barrage_setting, "field 'mBarrageSetting'", ImageButton.class);
    barrageSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_barrage_add, "field 'mBarrageAdd' and method 'onClick'");
    target.mBarrageAdd = Utils.castView(view, R.id.iv_barrage_add, "field 'mBarrageAdd'", ImageView.class);
    barrageAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The full-screen barrage sender is only stored. This binding attaches no listener to it.
    target.mBarrageFullScreenSender = Utils.findRequiredViewAsType(source, R.id.barrage_fullscreen_sender, "field 'mBarrageFullScreenSender'", BarrageFullScreenSendView.class);
    target.mTopRightLayout = Utils.findRequiredViewAsType(source, R.id.ll_top_right, "field 'mTopRightLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_barrage_switch, "field 'mBarrageSwitchBtn' and method 'onClick'");
    target.mBarrageSwitchBtn = Utils.castView(view, R.id.ib_barrage_switch, "field 'mBarrageSwitchBtn'", ImageButton.class);
    barrageSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mPlayButton' and method 'onClick'");
    target.mPlayButton = Utils.castView(view, R.id.iv_play, "field 'mPlayButton'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_playnext, "field 'mPlayNextButton' and method 'onClick'");
    target.mPlayNextButton = Utils.castView(view, R.id.iv_playnext, "field 'mPlayNextButton'", ImageView.class);
    playNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCoverPic = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverPic'", ImageView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'mCover'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_change_source, "field 'mChangeSourceButton' and method 'onClick'");
    target.mChangeSourceButton = Utils.castView(view, R.id.ib_change_source, "field 'mChangeSourceButton'", ImageButton.class);
    changeSourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_seg, "field 'mSelectSeg' and method 'onClick'");
    target.mSelectSeg = Utils.castView(view, R.id.tv_select_seg, "field 'mSelectSeg'", TextView.class);
    selectSegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The speed, aspect-ratio and quality selectors are DrawerButton fields bound without click
    // listeners here.
    target.mSpeedButton = Utils.findRequiredViewAsType(source, R.id.db_select_speed, "field 'mSpeedButton'", DrawerButton.class);
    target.mAspectRatio = Utils.findRequiredViewAsType(source, R.id.db_aspect_ratio, "field 'mAspectRatio'", DrawerButton.class);
    view = Utils.findRequiredView(source, R.id.iv_airplay, "field 'mAirPlayButton' and method 'onClick'");
    target.mAirPlayButton = Utils.castView(view, R.id.iv_airplay, "field 'mAirPlayButton'", ImageButton.class);
    airPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVideoRecordTip = Utils.findRequiredViewAsType(source, R.id.vrt, "field 'mVideoRecordTip'", VideoRecordTip.class);
    target.mQualityButton = Utils.findRequiredViewAsType(source, R.id.db_video_quality, "field 'mQualityButton'", DrawerButton.class);
    // Bound for its click only: no field on the target is assigned, and the view is kept just in
    // backCoverView.
    view = Utils.findRequiredView(source, R.id.iv_back_cover, "method 'onClick'");
    backCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override this must call super, or the target's fields and these listeners stay
   * attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copy to a local before clearing the field, so the rest of the method still has the
    // controller to null out.
    TdMediaController target = this.target;
    // Guards against a second call. After the first unbind, target is null, and repeating the call
    // is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field set in the constructor leaves the controller holding none of these
    // views, so it cannot touch them after unbind. It also no longer keeps the view tree reachable
    // through these fields.
    target.mSeekBar = null;
    target.mCurrentTime = null;
    target.mTotalTime = null;
    target.mGestureSeekInfo = null;
    target.mGestureSlideLayout = null;
    target.mGestureSlideFlag = null;
    target.mGestureSlideImg = null;
    target.mGestureSlideRatingBar = null;
    target.mMediaControllerLayout = null;
    target.mMediaControllerTopAndBottomlLayout = null;
    target.mSwitchButton = null;
    target.mLockButton = null;
    target.mBackButton = null;
    target.mTitle = null;
    target.mZoomButton = null;
    target.mSysTimeView = null;
    target.mBattery = null;
    target.mLoading = null;
    target.mMediaErrorHint = null;
    target.mBarrageSetting = null;
    target.mBarrageAdd = null;
    target.mBarrageFullScreenSender = null;
    target.mTopRightLayout = null;
    target.mBarrageSwitchBtn = null;
    target.mPlayButton = null;
    target.mPlayNextButton = null;
    target.mCoverPic = null;
    target.mCover = null;
    target.mChangeSourceButton = null;
    target.mSelectSeg = null;
    target.mSpeedButton = null;
    target.mAspectRatio = null;
    target.mAirPlayButton = null;
    target.mVideoRecordTip = null;
    target.mQualityButton = null;

    // Each removed listener captured the controller. Detaching them stops clicks from reaching a
    // controller whose fields are now null, and drops the view's path back to it. Each saved
    // reference is then cleared as well.
    switchView.setOnClickListener(null);
    switchView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    backView.setOnClickListener(null);
    backView = null;
    zoomView.setOnClickListener(null);
    zoomView = null;
    errorHintView.setOnClickListener(null);
    errorHintView = null;
    barrageSettingView.setOnClickListener(null);
    barrageSettingView = null;
    barrageAddView.setOnClickListener(null);
    barrageAddView = null;
    barrageSwitchView.setOnClickListener(null);
    barrageSwitchView = null;
    playView.setOnClickListener(null);
    playView = null;
    playNextView.setOnClickListener(null);
    playNextView = null;
    changeSourceView.setOnClickListener(null);
    changeSourceView = null;
    selectSegView.setOnClickListener(null);
    selectSegView = null;
    airPlayView.setOnClickListener(null);
    airPlayView = null;
    backCoverView.setOnClickListener(null);
    backCoverView = null;
  }
}

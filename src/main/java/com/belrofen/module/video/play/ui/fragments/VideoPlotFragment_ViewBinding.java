/*
 * Connects VideoPlotFragment's view fields and click handler to the views of its layout. The
 * constructor looks up each view by id, throwing if one is missing or of the wrong type. The
 * collect, share and intro toggle views get a debouncing listener that forwards to the fragment's
 * onClick. unbind clears the fields and these listeners, and can succeed only once.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.module.video.R;

public class VideoPlotFragment_ViewBinding implements Unbinder {

  /**
   * Cleared by unbind, which relies on its nullness to detect a repeated call.
   */
  private VideoPlotFragment target;

  /**
   * These three are kept only so unbind can remove their click listeners.
   */
  private View collectView;
  private View shareView;
  private View introToggleView;

  @UiThread
  public VideoPlotFragment_ViewBinding(VideoPlotFragment fragment, View source) {
    target = fragment;
    View view;
    fragment.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mVideoTitle'", TextView.class);
    fragment.mIntroToggleIcon = Utils.findRequiredViewAsType(source, R.id.intro_toggle_icon, "field 'mIntroToggleIcon'", ImageView.class);
    fragment.mIntroContainer = Utils.findRequiredViewAsType(source, R.id.intro_container, "field 'mIntroContainer'", LinearLayout.class);
    fragment.mVideoArea = Utils.findRequiredViewAsType(source, R.id.video_area, "field 'mVideoArea'", TextView.class);
    fragment.mVideoReleaseTime = Utils.findRequiredViewAsType(source, R.id.video_release_time, "field 'mVideoReleaseTime'", TextView.class);
    fragment.mVideoGenre = Utils.findRequiredViewAsType(source, R.id.video_genre, "field 'mVideoGenre'", TextView.class);
    fragment.mVideoDirector = Utils.findRequiredViewAsType(source, R.id.video_director, "field 'mVideoDirector'", TextView.class);
    fragment.mVideoActor = Utils.findRequiredViewAsType(source, R.id.video_actor, "field 'mVideoActor'", TextView.class);
    fragment.mVideoDesc = Utils.findRequiredViewAsType(source, R.id.video_desc, "field 'mVideoDesc'", TextView.class);
    // The collect view is both a field and a click target, so it is found once and then cast
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.video_collect, "field 'mCollect' and method 'onClick'");
    fragment.mCollect = Utils.castView(view, R.id.video_collect, "field 'mCollect'", ImageView.class);
    collectView = view;
    // The debouncing listener drops taps that arrive right after one was handled, so rapid
    // repeated taps are not all delivered to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.mEpisodeListLL = Utils.findRequiredViewAsType(source, R.id.episode_list_ll, "field 'mEpisodeListLL'", LinearLayout.class);
    fragment.mEpisodeListView = Utils.findRequiredViewAsType(source, R.id.video_episode_list, "field 'mEpisodeListView'", RecyclerView.class);
    fragment.mCopyrightNote = Utils.findRequiredViewAsType(source, R.id.copyright_note, "field 'mCopyrightNote'", TextView.class);
    fragment.mUpdateInfo = Utils.findRequiredViewAsType(source, R.id.video_update_info, "field 'mUpdateInfo'", TextView.class);
    fragment.mVideoPlot = Utils.findRequiredViewAsType(source, R.id.video_plot, "field 'mVideoPlot'", TextView.class);
    // The share and intro toggle views are only click targets, not fields.
    view = Utils.findRequiredView(source, R.id.video_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.intro_toggle, "method 'onClick'");
    introToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlotFragment fragment = target;
    // Because target is nulled next, any later call fails here.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    fragment.mVideoTitle = null;
    fragment.mIntroToggleIcon = null;
    fragment.mIntroContainer = null;
    fragment.mVideoArea = null;
    fragment.mVideoReleaseTime = null;
    fragment.mVideoGenre = null;
    fragment.mVideoDirector = null;
    fragment.mVideoActor = null;
    fragment.mVideoDesc = null;
    fragment.mCollect = null;
    fragment.mEpisodeListLL = null;
    fragment.mEpisodeListView = null;
    fragment.mCopyrightNote = null;
    fragment.mUpdateInfo = null;
    fragment.mVideoPlot = null;

    // Listeners are removed along with the fields, so these views no longer refer back to the
    // fragment.
    collectView.setOnClickListener(null);
    collectView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    introToggleView.setOnClickListener(null);
    introToggleView = null;
  }
}

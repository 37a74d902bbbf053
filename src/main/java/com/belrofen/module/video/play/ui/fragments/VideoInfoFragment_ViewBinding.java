/*
 * Connects VideoInfoFragment to its layout. The constructor looks up each required view by id,
 * casts it and stores it in the fragment's fields. It gives the four clickable views a debouncing
 * listener that forwards to the fragment's onClick, and keeps those views so unbind can detach
 * their listeners. unbind also sets every field to null and may run only once per binding.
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

public class VideoInfoFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the binding has already been released.
   */
  private VideoInfoFragment target;

  /**
   * The clickable views are held only so unbind can remove their listeners; share and intro toggle
   * have no fragment field.
   */
  private View viewVideoCollect;

  private View viewVideoDownload;

  private View viewVideoShare;

  private View viewIntroToggle;

  @UiThread
  public VideoInfoFragment_ViewBinding(VideoInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when a view is missing or has the wrong type, so the layout and
    // the field types must agree.
    target.mVideoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'mVideoTitle'", TextView.class);
    target.mIntroToggleIcon = Utils.findRequiredViewAsType(source, R.id.intro_toggle_icon, "field 'mIntroToggleIcon'", ImageView.class);
    target.mIntroContainer = Utils.findRequiredViewAsType(source, R.id.intro_container, "field 'mIntroContainer'", LinearLayout.class);
    target.mVideoArea = Utils.findRequiredViewAsType(source, R.id.video_area, "field 'mVideoArea'", TextView.class);
    target.mVideoReleaseTime = Utils.findRequiredViewAsType(source, R.id.video_release_time, "field 'mVideoReleaseTime'", TextView.class);
    target.mVideoGenre = Utils.findRequiredViewAsType(source, R.id.video_genre, "field 'mVideoGenre'", TextView.class);
    target.mVideoDirector = Utils.findRequiredViewAsType(source, R.id.video_director, "field 'mVideoDirector'", TextView.class);
    target.mVideoActor = Utils.findRequiredViewAsType(source, R.id.video_actor, "field 'mVideoActor'", TextView.class);
    target.mVideoDesc = Utils.findRequiredViewAsType(source, R.id.video_desc, "field 'mVideoDesc'", TextView.class);
    // Collect is both a field and a click source, so it is found once, cast separately and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.video_collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = Utils.castView(view, R.id.video_collect, "field 'mCollect'", ImageView.class);
    viewVideoCollect = view;
    // The debouncing listener ignores rapid repeat taps and forwards to the fragment's single
    // onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEpisodeListLL = Utils.findRequiredViewAsType(source, R.id.episode_list_ll, "field 'mEpisodeListLL'", LinearLayout.class);
    target.mEpisodeListView = Utils.findRequiredViewAsType(source, R.id.video_episode_list, "field 'mEpisodeListView'", RecyclerView.class);
    // The download button stays a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.video_download, "field 'mBtnDownload' and method 'onClick'");
    target.mBtnDownload = view;
    viewVideoDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCopyrightNote = Utils.findRequiredViewAsType(source, R.id.copyright_note, "field 'mCopyrightNote'", TextView.class);
    target.mUpdateInfo = Utils.findRequiredViewAsType(source, R.id.video_update_info, "field 'mUpdateInfo'", TextView.class);
    // Share and intro toggle have no field and are only wired to onClick.
    view = Utils.findRequiredView(source, R.id.video_share, "method 'onClick'");
    viewVideoShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.intro_toggle, "method 'onClick'");
    viewIntroToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoInfoFragment target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's own null checks, as in onVideoLoaded and
    // onLoadFailed, see that the views are gone.
    target.mVideoTitle = null;
    target.mIntroToggleIcon = null;
    target.mIntroContainer = null;
    target.mVideoArea = null;
    target.mVideoReleaseTime = null;
    target.mVideoGenre = null;
    target.mVideoDirector = null;
    target.mVideoActor = null;
    target.mVideoDesc = null;
    target.mCollect = null;
    target.mEpisodeListLL = null;
    target.mEpisodeListView = null;
    target.mBtnDownload = null;
    target.mCopyrightNote = null;
    target.mUpdateInfo = null;

    // Listeners are removed before the references are dropped, so the detached views no longer
    // call into the fragment.
    viewVideoCollect.setOnClickListener(null);
    viewVideoCollect = null;
    viewVideoDownload.setOnClickListener(null);
    viewVideoDownload = null;
    viewVideoShare.setOnClickListener(null);
    viewVideoShare = null;
    viewIntroToggle.setOnClickListener(null);
    viewIntroToggle = null;
  }
}

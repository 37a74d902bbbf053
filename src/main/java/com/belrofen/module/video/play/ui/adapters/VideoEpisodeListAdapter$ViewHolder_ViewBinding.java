/*
 * Binds the episode number text, its tag label and the download flag of one episode row to a
 * VideoEpisodeListAdapter.ViewHolder, and nulls them in unbind. A missing or mistyped view makes
 * the constructor throw. Calling unbind a second time throws IllegalStateException.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.module.video.R;

public class VideoEpisodeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding manages. unbind sets it to null.
   */
  private VideoEpisodeListAdapter.ViewHolder target;

  @UiThread
  public VideoEpisodeListAdapter$ViewHolder_ViewBinding(VideoEpisodeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSegText = Utils.findRequiredViewAsType(source, R.id.tv_video_seg, "field 'mSegText'", TextView.class);
    target.mSegTag = Utils.findRequiredViewAsType(source, R.id.tv_video_seg_tag, "field 'mSegTag'", TextView.class);
    target.mDlFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag_bg, "field 'mDlFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoEpisodeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSegText = null;
    target.mSegTag = null;
    target.mDlFlag = null;
  }
}

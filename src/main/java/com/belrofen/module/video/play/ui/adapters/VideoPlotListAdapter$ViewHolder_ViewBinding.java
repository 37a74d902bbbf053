/*
 * Binds the segment number view of one plot row to a VideoPlotListAdapter.ViewHolder by id, and
 * clears it in unbind. A missing or mistyped view throws at construction, and a second unbind
 * throws IllegalStateException.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.module.video.R;

public class VideoPlotListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run.
   */
  private VideoPlotListAdapter.ViewHolder target;

  @UiThread
  public VideoPlotListAdapter$ViewHolder_ViewBinding(VideoPlotListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mSegText = Utils.findRequiredViewAsType(source, R.id.tv_video_seg, "field 'mSegText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlotListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSegText = null;
  }
}

/*
 * Assigns the four views VideoRelatedFragment uses, looking each up by id and throwing if one is
 * missing or has another type. unbind nulls them, and a second call throws.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.module.video.R;

public class VideoRelatedFragment_ViewBinding implements Unbinder {

  private VideoRelatedFragment target;

  @UiThread
  public VideoRelatedFragment_ViewBinding(VideoRelatedFragment fragment, View source) {
    target = fragment;
    fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_related, "field 'mRecyclerView'", RecyclerView.class);
    fragment.rlRecommendEmpty = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rlRecommendEmpty'", RelativeLayout.class);
    fragment.btRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btRefresh'", Button.class);
    fragment.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRelatedFragment fragment = target;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a second unbind fail at the check above.
    target = null;

    fragment.mRecyclerView = null;
    fragment.rlRecommendEmpty = null;
    fragment.btRefresh = null;
    fragment.tvRecommend = null;
  }
}

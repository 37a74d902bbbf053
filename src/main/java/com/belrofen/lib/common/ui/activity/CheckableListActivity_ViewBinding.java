/*
 * Binds CheckableListActivity's view fields from a root view and routes clicks on its left and
 * right buttons to onClick. The constructor uses required lookups, which throw an
 * IllegalStateException naming the field when a view is missing or has the wrong type. unbind may
 * be called only once; it clears every bound field and both listeners, so the activity stops
 * referencing its views.
 */
package com.belrofen.lib.common.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.belrofen.lib.common.R;
import com.belrofen.lib.common.ui.widget.StorageInfoLayout;

public class CheckableListActivity_ViewBinding implements Unbinder {
  private CheckableListActivity target;

  /**
   * view2407 and view2529 keep the two buttons so that unbind can remove their click listeners.
   */
  private View view2407;

  private View view2529;

  @UiThread
  public CheckableListActivity_ViewBinding(final CheckableListActivity target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.left_btn, "field 'mLeftBtn' and method 'onClick'");
    target.mLeftBtn = Utils.castView(view, R.id.left_btn, "field 'mLeftBtn'", TextView.class);
    view2407 = view;
    // DebouncingOnClickListener ignores clicks until the runnable it posts after each click has
    // run, so rapid double taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'mRightBtn' and method 'onClick'");
    target.mRightBtn = Utils.castView(view, R.id.right_btn, "field 'mRightBtn'", TextView.class);
    view2529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mControllerLayout = Utils.findRequiredViewAsType(source, R.id.controller_layout, "field 'mControllerLayout'", LinearLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mStorageInfo = Utils.findRequiredViewAsType(source, R.id.storage_info, "field 'mStorageInfo'", StorageInfoLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mEmpty_tv = Utils.findRequiredViewAsType(source, R.id.empty_tv, "field 'mEmpty_tv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CheckableListActivity target = this.target;
    // A second unbind throws, because target is already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mControllerLayout = null;
    target.mTopBar = null;
    target.mStorageInfo = null;
    target.mEmptyLayout = null;
    target.mEmpty_tv = null;

    view2407.setOnClickListener(null);
    view2407 = null;
    view2529.setOnClickListener(null);
    view2529 = null;
  }
}

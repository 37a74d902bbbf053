/*
 * Binds TaskCenterActivity's top bar and task list fields to their views and wires the show_rule
 * view to onShowRule through a DebouncingOnClickListener. The show_rule view is kept in a field so
 * that unbind can detach its listener. unbind clears the fields and drops the target, so a second
 * unbind throws.
 */
package com.belrofen.usercenter.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.belrofen.usercenter.R;

public class TaskCenterActivity_ViewBinding implements Unbinder {
  private TaskCenterActivity target;

  private View showRuleView;

  @UiThread
  public TaskCenterActivity_ViewBinding(final TaskCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBar.class);
    target.mTaskList = Utils.findRequiredViewAsType(source, R.id.task_list, "field 'mTaskList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.show_rule, "method 'onShowRule'");
    showRuleView = view;
    // The debouncing listener ignores rapid repeat taps before forwarding the click to onShowRule.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowRule(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBar = null;
    target.mTaskList = null;

    // Detaches the listener so the view no longer holds the activity once unbound.
    showRuleView.setOnClickListener(null);
    showRuleView = null;
  }
}

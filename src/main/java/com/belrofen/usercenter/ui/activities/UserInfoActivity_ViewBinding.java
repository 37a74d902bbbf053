package com.belrofen.usercenter.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.belrofen.usercenter.R;

/**
 * Binds UserInfoActivity's views and click handlers. Every lookup is required, so a layout missing
 * any of these ids throws while binding.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity view, View source) {
    this.target = view;

    view.mAvatar = Utils.findRequiredViewAsType(source, R.id.info_avatar, "field 'mAvatar'", ImageView.class);
    view.mNickText = Utils.findRequiredViewAsType(source, R.id.info_nick, "field 'mNickText'", TextView.class);
    view.mSexText = Utils.findRequiredViewAsType(source, R.id.info_sex, "field 'mSexText'", TextView.class);
    view.mDialogBackground = Utils.findRequiredView(source, R.id.dialog_background, "field 'mDialogBackground'");
    view.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", QMUITopBar.class);
    // The logout view is both the mLoginBtn field and a click target. castView throws if it is not
    // a Button.
    view2 = Utils.findRequiredView(source, R.id.logout, "field 'mLoginBtn' and method 'onClick'");
    view.mLoginBtn = Utils.castView(view2, R.id.logout, "field 'mLoginBtn'", Button.class);
    // Clicks go through the debouncing listener, so rapid repeat taps are dropped before reaching
    // onClick.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        view.onClick(v);
      }
    });
    view3 = Utils.findRequiredView(source, R.id.info_avatar_layout, "method 'onClick'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        view.onClick(v);
      }
    });
    view4 = Utils.findRequiredView(source, R.id.info_nick_layout, "method 'onClick'");
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        view.onClick(v);
      }
    });
    view5 = Utils.findRequiredView(source, R.id.info_sex_layout, "method 'onClick'");
    view5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        view.onClick(v);
      }
    });
  }

  /**
   * Call this only once. The target is cleared first, so a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mNickText = null;
    target.mSexText = null;
    target.mDialogBackground = null;
    target.mToolbar = null;
    target.mLoginBtn = null;

    // Detaching the listeners means the views no longer hold lambdas that reach the activity.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}

/*
 * Binds UserInfoActivity's annotated fields to views in the inflated layout and routes the clicks
 * of four views to its onClick. The constructor looks up each view, casting where a type is
 * declared, and keeps the clickable views so unbind can detach their listeners. unbind clears the
 * target's fields and these listeners, and may run only once per binding.
 */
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

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  private View logoutView;

  private View avatarLayoutView;

  private View nickLayoutView;

  private View sexLayoutView;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    // findRequiredView and its typed variants throw when the id is absent or the type differs; the
    // quoted text names the field in that error.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.info_avatar, "field 'mAvatar'", ImageView.class);
    target.mNickText = Utils.findRequiredViewAsType(source, R.id.info_nick, "field 'mNickText'", TextView.class);
    target.mSexText = Utils.findRequiredViewAsType(source, R.id.info_sex, "field 'mSexText'", TextView.class);
    target.mDialogBackground = Utils.findRequiredView(source, R.id.dialog_background, "field 'mDialogBackground'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", QMUITopBar.class);
    // The logout view is both the mLogoutBtn field and a click target. castView throws if it is not
    // a Button.
    logoutView = Utils.findRequiredView(source, R.id.logout, "field 'mLogoutBtn' and method 'onClick'");
    target.mLogoutBtn = Utils.castView(logoutView, R.id.logout, "field 'mLogoutBtn'", Button.class);
    // A debouncing listener drops a click that follows another too quickly, so a double tap cannot
    // open two dialogs.
    logoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three row layouts have no field and are bound only for clicks, so they are kept here
    // only to be unbound later.
    avatarLayoutView = Utils.findRequiredView(source, R.id.info_avatar_layout, "method 'onClick'");
    avatarLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    nickLayoutView = Utils.findRequiredView(source, R.id.info_nick_layout, "method 'onClick'");
    nickLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    sexLayoutView = Utils.findRequiredView(source, R.id.info_sex_layout, "method 'onClick'");
    sexLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mNickText = null;
    target.mSexText = null;
    target.mDialogBackground = null;
    target.mToolbar = null;
    target.mLogoutBtn = null;

    // Detaching listeners removes the anonymous classes' references to the activity from views
    // that may outlive it.
    logoutView.setOnClickListener(null);
    logoutView = null;
    avatarLayoutView.setOnClickListener(null);
    avatarLayoutView = null;
    nickLayoutView.setOnClickListener(null);
    nickLayoutView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
  }
}

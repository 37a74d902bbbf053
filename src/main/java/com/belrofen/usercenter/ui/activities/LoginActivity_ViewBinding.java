/*
 * Binds LoginActivity's view fields in ButterKnife style. The constructor looks up each required
 * view by id and stores it in the target, and unbind clears them again.
 */
package com.belrofen.usercenter.ui.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.belrofen.usercenter.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or of another type. The quoted field name is used in that
    // error message.
    target.mQQLayout = Utils.findRequiredViewAsType(source, R.id.qq_platform_btn, "field 'mQQLayout'", LinearLayout.class);
    target.mWeixinLayout = Utils.findRequiredViewAsType(source, R.id.weixin_platform_btn, "field 'mWeixinLayout'", LinearLayout.class);
    target.mRules = Utils.findRequiredViewAsType(source, R.id.rules, "field 'mRules'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", QMUITopBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQQLayout = null;
    target.mWeixinLayout = null;
    target.mRules = null;
    target.mToolbar = null;
  }
}

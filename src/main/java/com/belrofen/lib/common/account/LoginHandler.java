/*
 * Login contract; login and check are default wrappers that forward to onLogin and checkLogin, so
 * implementers supply only those two.
 */
package com.belrofen.lib.common.account;

import android.content.Context;

import com.belrofen.lib.common.network.entity.LoginBaseRequestEntity;

public interface LoginHandler {
  // 是否登录
  boolean checkLogin(Context context);

  // 处理登录操作
  void onLogin(LoginBaseRequestEntity entity);

  default void login(LoginBaseRequestEntity entity) {
    onLogin(entity);
  }

  default boolean check(Context context) {
    return checkLogin(context);
  }
}

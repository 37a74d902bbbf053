/*
 * A no-op LoginHandler: checkLogin always answers false and onLogin ignores its entity.
 */
package com.belrofen.lib.common.account;

import android.content.Context;

import com.belrofen.lib.common.network.entity.LoginBaseRequestEntity;

public class DefaultLoginHandler implements LoginHandler {
  @Override
  public boolean checkLogin(Context context) {
    return false;
  }

  @Override
  public void onLogin(LoginBaseRequestEntity entity) {

  }
}

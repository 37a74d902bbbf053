/*
 * A single shared user that adds a token to the UserInfo profile; load, logout and save call the
 * parent first, then read, clear and store the token in the same preferences.
 */
package com.belrofen.lib.common.account;

import android.text.TextUtils;

import com.belrofen.lib.common.util.Prefs;

public class CurrentUser extends UserInfo {
  private static CurrentUser instance = new CurrentUser();

  public static CurrentUser getInstance() {
    return instance;
  }

  public String token;

  private CurrentUser() {
    load();
  }

  /**
   * A null or empty token both count as logged out.
   */
  public boolean isLoggedIn() {
    return !TextUtils.isEmpty(token);
  }

  @Override
  public void load() {
    super.load();
    token = Prefs.getInstance().getString("token", "");
  }

  @Override
  public void logout() {
    super.logout();
    token = "";
    save();
  }

  @Override
  public void save() {
    super.save();
    Prefs.getInstance().putString("token", token);
  }
}

/*
 * User profile whose fields mirror keys in the shared preferences store: load reads them back,
 * save writes them, and logout resets them in memory only, so a caller must call save afterwards
 * to persist the reset. Missing strings load as empty, and missing sex and age load as -1.
 */
package com.belrofen.lib.common.account;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.belrofen.lib.common.util.Prefs;
import com.belrofen.lib.common.util.SpHelper;

@Keep
public class UserInfo {
  public static final String PREFS_USERID = "user_id";
  public static final String PREFS_USER_NICKNAME = "user_nickname";
  public static final String PREFS_USER_SEX = "user_sex";
  public static final String PREFS_USER_HEAD_IMG = "user_headimg";
  public static final String PREFS_USER_AGE = "user_age";
  public static final String PREFS_USER_LOGIN_TYPE = "user_login_type";
  public static final String PREFS_USER_PHONE_NUM = "user_phone_num";

  public String user_id;
  public String user_nickname;
  public int user_sex;
  public String user_headimg;
  public int user_age;
  public String user_login_type;
  public String user_phone_num;
  /**
   * copy, load, save and logout never touch user_score, so it lives only on the object it was set
   * on.
   */
  public int user_score;

  /**
   * Copies every profile field except user_score; the argument must be non-null.
   */
  public void copy(UserInfo user) {
    user_id = user.user_id;
    user_nickname = user.user_nickname;
    user_headimg = user.user_headimg;
    user_sex = user.user_sex;
    user_age = user.user_age;
    user_login_type = user.user_login_type;
    user_phone_num = user.user_phone_num;
  }

  /**
   * A null or empty nickname falls back to the id, e.g. nickname "" and id "42" gives "42".
   */
  public String getShowName() {
    if (TextUtils.isEmpty(user_nickname)) {
      return user_id;
    } else {
      return user_nickname;
    }
  }

  /**
   * 0 and 1 each map to their own label; -1, which load and logout use for unknown, and any other
   * value get the third label.
   */
  public String getShowSex() {
    switch (user_sex) {
      case 0:
        return "女纸";
      case 1:
        return "汉子";
      default:
        return "保密";
    }
  }

  public void load() {
    SpHelper prefs = Prefs.getInstance();
    user_id = prefs.getString(PREFS_USERID, "");
    user_sex = prefs.getInt(PREFS_USER_SEX, -1);
    user_nickname = prefs.getString(PREFS_USER_NICKNAME, "");
    user_headimg = prefs.getString(PREFS_USER_HEAD_IMG, "");
    user_age = prefs.getInt(PREFS_USER_AGE, -1);
    user_login_type = prefs.getString(PREFS_USER_LOGIN_TYPE, "");
    user_phone_num = prefs.getString(PREFS_USER_PHONE_NUM, "");
  }

  public void logout() {
    user_id = "";
    user_nickname = "";
    user_headimg = "";
    user_sex = -1;
    user_age = -1;
    user_login_type = "";
    user_phone_num = "";
  }

  public void save() {
    SpHelper prefs = Prefs.getInstance();
    prefs.putString(PREFS_USERID, user_id);
    prefs.putInt(PREFS_USER_SEX, user_sex);
    prefs.putString(PREFS_USER_NICKNAME, user_nickname);
    prefs.putString(PREFS_USER_HEAD_IMG, user_headimg);
    prefs.putInt(PREFS_USER_AGE, user_age);
    prefs.putString(PREFS_USER_LOGIN_TYPE, user_login_type);
    prefs.putString(PREFS_USER_PHONE_NUM, user_phone_num);
  }
}

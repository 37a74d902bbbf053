/*
 * Holds process-wide static settings: the app context and screen size, read once when the class
 * first loads (so the app context must already be available), plus name and key strings and one
 * login handler shared by three fields. Use setAccount to swap handlers, since assigning one field
 * alone leaves the other two on the old handler.
 */
package com.belrofen.lib.common;

import android.content.Context;

import com.belrofen.lib.common.account.DefaultLoginHandler;
import com.belrofen.lib.common.account.LoginHandler;
import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.DeviceUtils;

public class LibConfig {
  public static final Context context = AppContext.getContext();
  public static final int screenWidth = DeviceUtils.getScreenWidth(context);
  public static final int screenHeight = DeviceUtils.getScreenHeight(context);
  public static LoginHandler accountHandler = new DefaultLoginHandler();
  // 同一个登录处理器的另两个名字
  public static LoginHandler loginManager = accountHandler;
  public static LoginHandler accessChecker = accountHandler;
  public static String appName;
  // 百度定位接口的 ak
  public static String signKey = "YOUR_BAIDU_AK";
  public static String deviceName;

  public static void setAccount(LoginHandler loginHandler) {
    accountHandler = loginHandler;
    loginManager = loginHandler;
    accessChecker = loginHandler;
  }

}

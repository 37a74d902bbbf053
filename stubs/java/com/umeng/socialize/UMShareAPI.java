// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI): WeChat/QQ sign-in is not rebuilt.
// The signed-in account is the local one that the setting "umeng.account.<platform>" names (system
// property, or setAccount), e.g. umeng.account.weixin = "openid=o1;name=张三;gender=男;iconurl=...".
// Profile fields the account leaves out come back empty, as from a platform profile. A platform counts as
// installed while such an account is set; without one, authorisation fails.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String[] PROFILE_KEYS = {"openid", "unionid", "name", "iconurl", "gender",
            "city", "province", "country", "language"};
    private static UMShareAPI instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public static void setAccount(SHARE_MEDIA platform, String account) {
        String key = "umeng.account." + platform.name().toLowerCase();
        if (account == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, account);
        }
    }

    private static Map<String, String> account(SHARE_MEDIA platform) {
        String value = System.getProperty("umeng.account." + platform.name().toLowerCase());
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (String key : PROFILE_KEYS) {
            map.put(key, "");
        }
        for (String pair : value.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return map;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return account(platform) != null;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> data = account(platform);
        handler.post(() -> {
            if (data == null) {
                listener.onError(platform, 2, new IllegalStateException("授权失败：未设置" + platform + "账号"));
            } else {
                listener.onComplete(platform, 2, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}

package com.belrofen.usercenter;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.usercenter.login.LoginPresenter;
import com.belrofen.usercenter.network.entity.request.WxLoginRequestEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import testsupport.Stub;

import static org.robolectric.Shadows.shadowOf;

/** What the user-centre tests share: what App sets up, a WeChat user logged in, taps. */
public final class UserTests {
    /** Logs in afresh as the WeChat user openid (张三, 男), as LoginActivity would. */
    public static void logIn(String openid) {
        Stub.server();
        LibConfig.setAccount(new LoginPresenter());
        CurrentUser.getInstance().logout();
        Map<String, String> profile = new HashMap<>();
        for (String key : new String[]{"unionid", "iconurl", "city", "province", "country", "language"}) {
            profile.put(key, "");
        }
        profile.put("openid", openid);
        profile.put("name", "张三");
        profile.put("gender", "男");
        LibConfig.accountHandler.onLogin(new WxLoginRequestEntity(profile));
        Stub.await(() -> CurrentUser.getInstance().isLoggedIn());
    }

    /** Taps a view and lets the main looper run (ButterKnife takes one tap per loop). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the dialog's action or item that shows this text. */
    public static void tap(Dialog dialog, String text) {
        View v = find(dialog.getWindow().getDecorView(), found -> found instanceof TextView && text.equals(((TextView) found).getText().toString()));
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** The first view under root (depth first) that matches. */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

package com.belrofen.module.video.play.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.lib.common.network.entity.LoginBaseRequestEntity;
import com.belrofen.module.video.VideoConfig;
import com.belrofen.usercenter.ServerConfig;
import com.belrofen.usercenter.login.LoginPresenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testsupport.Stub;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in server with the video and user hosts pointed at it, sign-in, and looking at the screen. */
final class Screens {
    static StubServer server() {
        StubServer server = Stub.server();
        VideoConfig.baseUrl = server.baseUrl();
        ServerConfig.baseUrl = server.baseUrl();
        LibConfig.setAccount(new LoginPresenter());
        return server;
    }

    /** Signs in through the server as the WeChat account openid (the app's login handler). */
    static void login(String openid) {
        CurrentUser.getInstance().logout();
        LoginBaseRequestEntity entity = new LoginBaseRequestEntity(LoginBaseRequestEntity.LOGIN_WEIXIN_TYPE) {
        };
        entity.data.put("openid", openid);
        entity.data.put("nickname", "用户" + openid);
        LibConfig.loginManager.login(entity);
        await(() -> CurrentUser.getInstance().isLoggedIn());
    }

    /** Runs the main looper, frames included, until the condition holds (io threads answer meanwhile), at most 10 s. */
    static void await(BooleanSupplier done) {
        Stub.await(done, 10_000, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)));
    }

    /** Lets answers already on their way arrive (about 300 ms). */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The shown views with this id under root, in layout order. */
    static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (!v.isShown()) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View v : views(root, id)) out.add(((TextView) v).getText().toString());
        return out;
    }
}

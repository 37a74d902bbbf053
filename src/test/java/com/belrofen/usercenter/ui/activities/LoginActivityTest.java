/*
 * Robolectric tests of the login screen. setUp installs LoginPresenter as the account handler,
 * logs out and subscribes, so the status of each LoginEvent is recorded. open either grants
 * storage before creating the activity or leaves the activity to ask for it. UMShareAPI.setAccount
 * sets, per platform, the "key=value;" profile that authorisation yields; tearDown clears both
 * platforms. The tests cover the privacy dialog, WeChat and QQ logins that reach the stub server's
 * "login/" and fill CurrentUser and Prefs, a scripted server reply, refusals that keep the screen
 * open, and denied storage.
 */
package com.belrofen.usercenter.ui.activities;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.lib.common.util.Prefs;
import com.belrofen.usercenter.R;
import com.belrofen.usercenter.bus.events.LoginEvent;
import com.belrofen.usercenter.login.LoginPresenter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.RecordedRequest;
import stubserver.StubServer;
import testsupport.Stub;

import static com.belrofen.usercenter.UserTests.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Both storage permissions; open(false) leaves them ungranted, so the activity requests them.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private final StubServer server = Stub.server();
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginEvent event) {
        // 1 is the status a successful login posts in these tests.
        events.add(event.status);
    }

    @Before
    public void setUp() {
        LibConfig.setAccount(new LoginPresenter());
        CurrentUser.getInstance().logout();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Clearing the accounts matters: the refusal test relies on WeChat having no account.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, null);
    }

    private LoginActivity open(boolean storageGranted) {
        if (storageGranted) shadowOf(app).grantPermissions(STORAGE);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void disagreeingWithThePrivacyPolicyCloses() {
        LoginActivity activity = open(true);
        tap(activity.findViewById(R.id.rules));
        // Choosing "不同意" (disagree) closes the whole screen.
        tap(ShadowDialog.getLatestDialog(), "不同意");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weixinAndQqAccountsLogInAndCloseTheScreen() {
        LoginActivity activity = open(false);
        // The activity's first requested permission is read storage.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Hands both grants back as the system would after the request; the buttons then work.
        activity.onRequestPermissionsResult(11, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        tap(activity.findViewById(R.id.rules));
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Agreeing only dismisses the dialog; the screen stays open.
        tap(privacy, "同意");
        assertFalse(privacy.isShowing());
        assertFalse(activity.isFinishing());

        // The gender mapping follows from the checks below: 男 becomes user_sex 1 and 女 becomes 0.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, "openid=o1;name=张三;gender=男");
        tap(activity.findViewById(R.id.weixin_platform_btn));
        Stub.await(activity::isFinishing);
        // The server sees the login type and the openid taken from the profile.
        RecordedRequest login = server.lastRequest("login/");
        assertEquals("wechat", login.param("type"));
        assertEquals("o1", login.param("openid"));
        CurrentUser user = CurrentUser.getInstance();
        assertEquals("张三", user.user_nickname);
        assertEquals(1, user.user_sex);
        assertTrue(user.isLoggedIn());
        // The session token is also persisted in Prefs under "token".
        assertEquals(user.token, Prefs.getInstance().getString("token", ""));
        // Exactly one event with status 1 for the WeChat login.
        assertEquals("[1]", events.toString());

        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "openid=q1;name=李四;gender=女");
        // A second screen updates the same CurrentUser singleton, now as a QQ login.
        LoginActivity again = open(true);
        tap(again.findViewById(R.id.qq_platform_btn));
        Stub.await(again::isFinishing);
        assertEquals("qq", user.user_login_type);
        assertEquals("李四", user.user_nickname);
        assertEquals(0, user.user_sex);
    }

    @Test
    public void aLoginAnsweredWithARenewedTokenLogsIn() {
        LoginActivity activity = open(true);
        // Scripts the reply: an outer envelope with code 1 and crypto 0 whose data is itself a
        // JSON string, holding busCode 1, a new token and userinfo.
        server.answerNext("login/", 200, "{\"code\":1,\"crypto\":0,\"data\":\"{\\\"busCode\\\":1,\\\"token\\\":\\\"renewed\\\","
                + "\\\"userinfo\\\":{\\\"user_id\\\":\\\"7\\\",\\\"user_nickname\\\":\\\"王五\\\"}}\"}");
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "openid=q7;name=王五");
        tap(activity.findViewById(R.id.qq_platform_btn));
        Stub.await(activity::isFinishing);
        // The token from the reply, not one the stub would issue, is what gets stored.
        assertEquals("renewed", Prefs.getInstance().getString("token", ""));
        assertEquals("王五", CurrentUser.getInstance().user_nickname);
        assertEquals("[1]", events.toString());
    }

    @Test
    public void refusedAuthorisationOrLoginShowsWhyAndStays() {
        LoginActivity activity = open(true);
        // without an account the stand-in refuses, and the screen takes it as not installed
        tap(activity.findViewById(R.id.weixin_platform_btn));
        // With no WeChat account set, authorisation fails and the screen reports WeChat as not
        // installed, with no request made.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // the server refuses a profile without openid (busCode -3)
        UMShareAPI.setAccount(SHARE_MEDIA.QQ, "name=李四");
        // The profile lacks openid, so the server refuses it with busCode -3.
        tap(activity.findViewById(R.id.qq_platform_btn));
        // The server's message arrives asynchronously, so the test polls for the toast.
        Stub.await(() -> "用户信息缺少".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(CurrentUser.getInstance().isLoggedIn());
        assertTrue(events.isEmpty());
    }

    @Test
    public void deniedStorageLeavesTheButtonsInert() {
        LoginActivity activity = open(false);
        // With storage denied, a toast asks for it and neither login button gets a click listener.
        activity.onRequestPermissionsResult(11, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请开启存储权限后再登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.weixin_platform_btn).hasOnClickListeners());
        assertFalse(activity.findViewById(R.id.qq_platform_btn).hasOnClickListeners());
    }
}

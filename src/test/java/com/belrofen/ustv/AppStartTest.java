/*
 * Robolectric tests that carry the launch intent from the splash (LauncherActivity) into
 * MainActivity against the server from Stub.server(). They check the start's side effects, the
 * splash timing with and without ads, the main screen's tabs, dialogs and back-to-quit flow, and
 * the routing of push clicks. Push cases go through two helpers: pushClick hands a payload map to
 * the push agent and returns the intent it started, and routed lets Screens.splashThenNext carry
 * that intent through the splash to MainActivity and returns what MainActivity opens. Results are
 * read from the application's queue of started intents, and each getNextStartedActivity call takes
 * one intent off it.
 */
package com.belrofen.ustv;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.ui.activity.WebViewActivity;
import com.belrofen.lib.common.util.Prefs;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.usercenter.login.LoginPresenter;
import com.belrofen.ustv.activity.ArticleDetailActivity;
import com.belrofen.ustv.activity.LauncherActivity;
import com.belrofen.ustv.activity.MainActivity;
import com.belrofen.ustv.activity.VivoPushActivity;
import com.galvilor.sdk.P2pEngine;
import com.google.android.material.tabs.TabLayout;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 8 of the app: the start, and push clicks (the splash hands the payload on; MainActivity routes it). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Its shadow records every activity started from the application context, which the tests read
     * in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records each request the app makes, so tests can look requests up by path and read their
     * parameters.
     */
    private final StubServer server = Stub.server();

    @Test
    public void startRunsTheSplashThenTheMainScreen() {
        // The notice dialog is found later by this text, and Screens.dialogSaying calls equals on
        // the text it is given, so the switches answer must arrive first.
        Stub.await(() -> SwitchManager.config.pop != null);
        assertTrue(LibConfig.accountHandler instanceof LoginPresenter);
        assertFalse(server.requests("media/config/switches/").isEmpty());
        // The update check is sent after the switches request, so the test waits for it instead of
        // asserting at once.
        Stub.await(() -> !server.requests("media/config/ota/").isEmpty());
        // The P2P engine rewrites a stream URL on the server into a URL on the local host.
        assertTrue(P2pEngine.getInstance().parseStreamUrl(server.baseUrl() + "media/file/index.m3u8").startsWith("http://127.0.0.1"));
        assertFalse(Prefs.getInstance().getString("device_token", "").isEmpty());
        // With notifications turned off, the main screen also shows the notification-permission
        // dialog that is checked below.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        assertEquals("ustv v1.0 · 版权所有", ((TextView) splash.findViewById(R.id.copyright_note)).getText().toString());
        // The splash moves on between 2900 and 3100 ms of looper time: nothing has started after
        // 2900 ms, and MainActivity has started 200 ms later.
        Screens.idle(2900);
        assertNull(shadowOf(app).getNextStartedActivity());
        Screens.idle(200);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The controller is kept so that this first main screen can be destroyed before the notice
        // is checked again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        TabLayout tabs = main.findViewById(R.id.main_tab_layout);
        String[] titles = {"首页", "发现", "资讯", "我的"};
        assertEquals(4, tabs.getTabCount());
        // Each tab has a custom view with a title in this order and an icon drawable.
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText().toString());
            assertNotNull(((ImageView) tabs.getTabAt(i).getCustomView().findViewById(R.id.iv_icon)).getDrawable());
        }
        MaterialDialog notice = Screens.dialogSaying(SwitchManager.config.pop);
        assertEquals("公告", notice.getTitleView().getText().toString());
        assertNotNull(Screens.dialogSaying("请打开通知权限，以便查看后台下载进度"));
        // The hot words arrive in Prefs from a network answer, so the test waits for them.
        Stub.await(() -> "纽约警探".equals(Prefs.getInstance().getString("video_hot_words", "")));

        // Confirming the notice is what stops it from showing again: a new MainActivity built from
        // the same intent shows no dialog with that text. ShadowDialog.reset clears the list of
        // shown dialogs first, so the old dialog cannot match.
        notice.getActionButton(DialogAction.POSITIVE).performClick();
        controller.pause().stop().destroy();
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertNull(Screens.dialogSaying(SwitchManager.config.pop));

        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Back opens a quit dialog. Its negative button keeps the screen open, and its positive
        // button finishes the activity.
        main.onBackPressed();
        MaterialDialog quit = Screens.dialogSaying("这是看累了要休息啦？");
        quit.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Screens.dialogSaying("这是看累了要休息啦？").getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void withAdsOnTheSplashWaitsForTheNoAdAnswer() {
        // With the ad switch set to 1 and these permissions granted, the hand-off comes between
        // 1000 and 2100 ms, earlier than the 2900 to 3100 ms of the plain start.
        SwitchManager.config.ad = 1;
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Screens.idle(1000);
        assertNull(shadowOf(app).getNextStartedActivity());
        Screens.idle(1100);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * A null type or xid leaves that key out of the payload. Returns null when the click starts
     * nothing, which is the result expected for an incomplete payload.
     */
    private Intent pushClick(String type, String xid) {
        Map<String, String> extra = new HashMap<>();
        if (type != null) extra.put("type", type);
        if (xid != null) extra.put("xid", xid);
        PushAgent.getInstance(app).notificationClicked(extra);
        return shadowOf(app).getNextStartedActivity();
    }

    /** What MainActivity opens for the push payload that the splash hands on. */
    private Intent routed(Intent pushed) {
        // A push click always lands on the splash first. The 3500 ms wait covers the splash's
        // delay of up to 3100 ms.
        assertEquals(LauncherActivity.class.getName(), pushed.getComponent().getClassName());
        Intent main = Screens.splashThenNext(app, pushed, 3500);
        // The payloads are compared through toString because the splash may pass on a different
        // object with the same content.
        assertEquals(pushed.getSerializableExtra("push_extra").toString(), main.getSerializableExtra("push_extra").toString());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // MainActivity opens the target during setup, so the intent is read from that activity's
        // shadow.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pushClicksOpenTheVideoTheArticleOrThePage() {
        Intent video = routed(pushClick("video", "102"));
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(102, video.getIntExtra("id", 0));

        Intent article = routed(pushClick("arti", "301"));
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(301, article.getIntExtra("id", 0));
        assertEquals("倾情推荐", article.getStringExtra("title"));

        Intent web = routed(pushClick("web", server.baseUrl() + "html/info.html"));
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());

        // A payload without an xid or without a type starts no activity.
        assertNull(pushClick("video", null));
        assertNull(pushClick(null, "102"));

        // The vendor landing activity takes its payload as JSON in extData and also hands it on to
        // the splash.
        Intent landing = new Intent(app, VivoPushActivity.class).putExtra("extData", "{\"type\":\"video\"}");
        Robolectric.buildActivity(VivoPushActivity.class, landing).setup();
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * When MainActivity is already open, a new intent that carries a ContentItem with xid "103"
     * and type "video" opens the video with id 103 directly, without going through the splash.
     */
    @Test
    public void pushWhileTheMainScreenIsOpenRoutesInPlace() {
        Intent main = Screens.splashThenNext(app, new Intent(app, LauncherActivity.class), 3500);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent pushed = new Intent(app, MainActivity.class)
                .putExtra("push_extra", new com.belrofen.lib.common.model.ContentItem("103", "video"));
        controller.newIntent(pushed);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(103, opened.getIntExtra("id", 0));
    }
}

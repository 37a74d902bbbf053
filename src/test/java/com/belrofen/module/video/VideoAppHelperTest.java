/*
 * Robolectric tests of VideoAppHelper's start-up and dialogs against a local StubServer serving
 * stubs/server/data. startUp calls initServices, waits for the switches request, then idles the
 * main looper 300 ms more so the work that follows can finish. Tests then read the switches stored
 * in SwitchManager, the defaults of new ConfigSwitchesEntity objects and JsUpdater's plugin
 * source. setUp first waits for the application's own start-up to load the plugin, then swaps in
 * this test's server and clears JsUpdater, so only this test's calls reach its server.
 */
package com.belrofen.module.video;

import android.app.Activity;
import android.app.Application;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.network.entity.ConfigSwitchesEntity;
import com.belrofen.module.video.parser.JsUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoAppHelperTest {
    /**
     * Expected notice body, compared with the dialog text after startUp has fetched the server's
     * data.
     */
    private static final String POP = "欢迎使用！新版支持多线路播放，播放失败时请换个线路。";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // App's own start-up (the switches, then the plugin) is over before this test's server takes the base URL
        Waits.until(() -> JsUpdater.jsSource != null);
        // A fresh server per test, so its recorded requests cover only this test.
        server = new StubServer(new File("stubs/server/data"));
        server.start();
        VideoConfig.baseUrl = server.baseUrl();
        // Cleared so the only fetch that can refill jsSource is the one made by this test's
        // start-up.
        JsUpdater.jsSource = null;
        // Reset together with the source, so no state from the application's own start-up carries
        // into a test.
        JsUpdater.lastFetchTime = 0;
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    private void startUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VideoAppHelper.Companion.initServices(app);
        Waits.until(() -> !server.requests("media/config/switches/").isEmpty());
        // A condition that never holds turns until into a fixed 300 ms of looper idling, time for
        // the responses after the switches request to be handled.
        Waits.until(() -> false, 300);
    }

    @Test
    public void startUpStoresTheSwitchesAndRefreshesThePlugin() throws Exception {
        startUp();
        assertTrue(Waits.until(() -> JsUpdater.jsSource != null));
        assertTrue(SwitchManager.isAxWithoutWeb());
        assertEquals("10086001", SwitchManager.getQq());
        // A new entity reads ax as 1 after start-up, so the stored switches feed freshly built
        // instances.
        assertEquals(1, new ConfigSwitchesEntity().ax);
    }

    @Test
    public void webModeLeavesThePluginAlone() throws Exception {
        // Only the next switches answer turns wb on; with web mode, start-up must send no ota
        // request, as the last assertion checks.
        server.answerNext("media/config/switches/", 200, "{\"code\":1,\"crypto\":0,\"data\":\"{\\\"ax\\\":1,\\\"wb\\\":1}\"}");
        startUp();
        assertTrue(SwitchManager.isWebEnabled());
        assertEquals(1, new ConfigSwitchesEntity().wb);
        assertTrue(server.requests("media/config/ota/").isEmpty());
    }

    private MaterialDialog shownDialog(boolean notice, Activity activity) {
        // Reset so getLatestDialog returns null when nothing new is shown, which the final notice
        // check relies on.
        ShadowDialog.reset();
        if (notice) VideoAppHelper.Companion.showNoticePopup(activity);
        else VideoAppHelper.Companion.showMobileDataDialog(activity);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theNoticeShowsUntilSkipped() throws Exception {
        startUp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialDialog dialog = shownDialog(true, activity);
        assertEquals(POP, dialog.getContentView().getText().toString());
        // Skipping with the negative button lets the notice come back the next time.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        dialog = shownDialog(true, activity);
        // The positive button on the next showing stops the notice, so the third call shows
        // nothing.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertNull(shownDialog(true, activity));
    }

    @Test
    public void theMobileDataDialogOpensTheSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shownDialog(false, activity).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button starts the settings screen of this class name.
        assertEquals("com.belrofen.ustv.activity.SettingActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Tests the tap-driven state machine of the downloading list with a single download slot. A tap
 * pauses a loading episode, and a second tap puts it back in the queue. It then checks that a
 * simulated process death and reload restore each saved state. Last, it checks the network gate,
 * which parks a running episode on mobile data and restarts it on Wi-Fi. States are read from the
 * in-memory items, and the persisted record is read from each item's .item.txt.
 */
package com.belrofen.module.video.dl;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import com.belrofen.lib.common.bus.events.NetworkChangedEvent;
import com.belrofen.module.video.PlayerSettings;
import com.belrofen.module.video.R;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.dl.ui.DownloadSelectorActivity;
import com.belrofen.module.video.dl.ui.MyDownloadingActivity;
import com.belrofen.module.video.network.entity.VideoDetailEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeRestartTest {
    /**
     * This is the row title of episode 10201, the episode that the taps act on.
     */
    private static final String EP1 = "纽约警探 第1集";

    /**
     * Returns an empty string until the record exists, so a polling await can call it before the
     * first save without failing.
     */
    private static String saved(int episodeId) {
        try {
            File f = new File(Dl.dir(Dl.item(episodeId)), ".item.txt");
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A new screen is built each time so that its rows are laid out from the current item states.
     */
    private static MyDownloadingActivity downloading() {
        return Robolectric.buildActivity(MyDownloadingActivity.class).setup().get();
    }

    @Test
    public void tapTogglesPauseAndWaitARestartContinuesAndMobileDataParksTheWork() throws Exception {
        StubServer server = Dl.start();
        // With one slot, the second queued episode is expected to wait, as asserted below.
        new PlayerSettings().setDlMaxThreads(1);
        VideoDetailEntity.VideoBean video = VideoApi.getInstance().videoDetail(102).blockingFirst().video;
        video.episodes[0].urls = DownloadTest.line(10302);
        video.episodes[1].urls = DownloadTest.line(10302);
        DownloadSelectorActivity.Launcher.start(Dl.app(), video);
        Intent intent = shadowOf(Dl.app()).getNextStartedActivity();
        GridView grid = Robolectric.buildActivity(DownloadSelectorActivity.class, intent).setup().get().findViewById(R.id.gv_seg);
        // Each tap is followed by a wait for its item, so the two items are created in episode
        // order.
        for (int i = 0; i < 2; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            int episodeId = video.episodes[i].id;
            Stub.await(() -> Dl.item(episodeId) != null);
        }
        // Delivering the start commands lets the first episode take the only slot.
        Dl.pump();
        assertEquals("LOADING", Dl.state(10201));
        assertEquals("WAIT", Dl.state(10202));

        MyDownloadingActivity screen = downloading();
        assertEquals("正在缓存", Dl.text(Dl.row(screen, EP1), R.id.tv_state));
        // Pausing the loading episode frees the slot, and the waiting 10202 takes it at once.
        Dl.row(screen, EP1).performClick();
        assertEquals("PAUSE", Dl.state(10201));
        assertEquals("LOADING", Dl.state(10202));
        assertEquals("已暂停", Dl.text(Dl.row(screen, EP1), R.id.tv_state));
        // Tapping a paused row moves it to WAIT rather than LOADING, because 10202 now holds the
        // slot.
        Dl.row(screen, EP1).performClick();
        assertEquals("WAIT", Dl.state(10201));
        assertEquals("等待缓存", Dl.text(Dl.row(screen, EP1), R.id.tv_state));

        // restart: what was saved comes back; the running episode continues, the paused one stays paused
        Dl.await(() -> saved(10201).contains("\"PAUSE\"") && saved(10202).contains("\"LOADING\""));
        // Running downloads are cancelled, the items map is cleared and the service is destroyed.
        // Only what reached disk survives the reload.
        Dl.kill();
        DownloadManagerService.Companion.loadFromDisk();
        Dl.await(() -> "LOADED".equals(Dl.state(10202)));
        assertEquals("PAUSE", Dl.state(10201));
        assertTrue(new File(Dl.dir(Dl.item(10202)), "seg2.ts").isFile());

        // the network gate: mobile data without dl_allow_mobile parks the running episode, Wi-Fi queues it again
        screen = downloading();
        // 10202 has finished, so the slot is free and a tap on the paused row starts it right
        // away.
        Dl.row(screen, EP1).performClick();
        assertEquals("LOADING", Dl.state(10201));
        Dl.network(ConnectivityManager.TYPE_MOBILE);
        // The shadow's active network changes first; update() then tells the app about the change.
        NetworkChangedEvent.update();
        assertEquals("WAIT_WIFI", Dl.state(10201));
        // A parked episode keeps no downloader, as opposed to one that is merely waiting.
        assertEquals(null, Dl.item(10201).getDownloader());
        assertEquals("等待WiFi", Dl.text(Dl.row(screen, EP1), R.id.tv_state));
        Dl.network(ConnectivityManager.TYPE_WIFI);
        NetworkChangedEvent.update();
        assertEquals("LOADING", Dl.state(10201));
        // another change while it runs leaves it running
        NetworkChangedEvent.update();
        assertEquals("LOADING", Dl.state(10201));
        Dl.await(() -> "LOADED".equals(Dl.state(10201)));
    }
}

/*
 * Covers how the player obtains a playable source for an episode: through the P2P engine, from a
 * playlist the site returns inline, and after failures of either the url list or the stream
 * itself. It also checks that the proxy cache manager hands out separate servers. Each player test
 * opens a detail screen by video id against the StubServer and waits for the VideoView to play or
 * for the error hint. Request counts on the server show which fetches and retries took place.
 */
package com.belrofen.module.video.playback;

import android.os.Looper;
import android.view.View;

import com.belrofen.module.video.R;
import com.belrofen.module.video.cache.ProxyCacheManager;
import com.belrofen.module.video.play.Playback;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.module.video.play.ui.widgets.VideoView;
import com.galvilor.sdk.P2pConfig;
import com.galvilor.sdk.P2pEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.StubServer;
import stubserver.p2p.SignalRelay;
import stubserver.p2p.Tracker;

import static com.belrofen.module.video.play.Playback.await;
import static com.belrofen.module.video.play.Playback.tap;
import static com.belrofen.module.video.play.Playback.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaySourceTest {
    private StubServer server;
    private ActivityController<VideoDetailActivity> host;
    private View root;
    private VideoView video;

    @Before
    public void setUp() throws Exception {
        Playback.reset();
        server = Playback.server();
    }

    private void open(int videoId) {
        host = Playback.openDetail(videoId);
        root = host.get().getWindow().getDecorView();
        video = root.findViewById(R.id.video_view);
    }

    @After
    public void tearDown() {
        if (host != null) Playback.close(host);
    }

    @Test
    public void aP2pSourcePlaysWhatTheP2pEngineHandsBack() throws Exception {
        open(105);
        // A local tracker and signal relay are started, and the engine's default announce and
        // signaler addresses point at them before initEngine. The finally block stops both even
        // when an assertion fails.
        Tracker tracker = new Tracker("YOUR_P2P_TOKEN");
        tracker.start();
        SignalRelay relay = new SignalRelay();
        relay.startAndWait();
        try {
            P2pConfig.defaultAnnounce = tracker.announceUrl();
            P2pConfig.defaultWsSignalerAddr = relay.address();
            P2pEngine.initEngine(RuntimeEnvironment.getApplication(), "YOUR_P2P_TOKEN", new P2pConfig.Builder().logEnabled(true).build());
            // 深海's line resolves to a p2p# source
            tap(root.findViewById(R.id.iv_play));
            await(video::isPlaying);
            // The player is given a local address ending in p2p/<number>/index.m3u8 with a 12 000
            // ms duration, and seg3 is fetched from the server exactly once.
            assertTrue(video.getVideoPath(), video.getVideoPath().matches("http://127\\.0\\.0\\.1:\\d+/p2p/\\d+/index\\.m3u8"));
            assertEquals(12_000, video.getDuration());
            assertEquals(1, server.requests("p2p/seg3.ts").size());
        } finally {
            tracker.stop();
            relay.stop();
        }
    }

    @Test
    public void aCacheDirectoryAskedForAfterTheDefaultServerGetsAServerOfItsOwn() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "own-cache");
        // The default server is requested first, with null. A later request for another directory
        // must yield a different instance, which is then shut down.
        assertNotSame(ProxyCacheManager.getServer(null), ProxyCacheManager.getServer(dir));
        ProxyCacheManager.getServer(dir).shutdown();
    }

    @Test
    public void aPlaylistTheSiteGivesInlineIsSavedAndPlayed() throws Exception {
        open(103);
        tap(root.findViewById(R.id.iv_play));
        await(video::isPlaying);
        // The inline playlist is written under the app's files directory and played from that
        // path, with seg2 fetched from the server once.
        assertTrue(video.getVideoPath(), video.getVideoPath().startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
        assertEquals(5000, video.getDuration());
        assertEquals(1, server.requests("media/file/seg2.ts").size());
    }

    @Test
    public void aUrlListThatKeepsFailingShowsTheErrorHintWhichRetries() throws Exception {
        open(102);
        String path = "media/video/urls/";
        int before = server.requests(path).size();
        // the first fetch and three retries fail
        for (int n = 0; n < 4; n++) {
            server.failNext(path);
        }
        tap(root.findViewById(R.id.iv_play));
        View hint = root.findViewById(R.id.media_error_hint);
        await(() -> hint.getVisibility() == View.VISIBLE);
        assertEquals(before + 4, server.requests(path).size());
        assertEquals("获取播放地址失败，点击重试", text(hint, R.id.tv_error_hint));
        // Tapping the hint fetches again; this time the request is answered normally, and the hint
        // hides once playback starts.
        tap(hint);
        await(video::isPlaying);
        assertEquals(View.INVISIBLE, hint.getVisibility());
    }

    @Test
    public void aStreamThatFailsToOpenIsParsedAgain() throws Exception {
        open(102);
        // One 404 for the clip makes the first open fail, and the source page is parsed again: two
        // page requests and two clip requests in all.
        server.answerNext("media/file/clip.mp4", 404, "");
        int pages = server.requests("media/src/10201/0.html").size();
        tap(root.findViewById(R.id.iv_play));
        await(() -> video.isPlaying());
        assertEquals(pages + 2, server.requests("media/src/10201/0.html").size());
        assertEquals(2, server.requests("media/file/clip.mp4").size());
        // Runs whatever is still queued on the main looper before tearDown closes the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

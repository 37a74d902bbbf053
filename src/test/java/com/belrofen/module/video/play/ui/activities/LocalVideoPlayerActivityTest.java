/*
 * Plays a finished download through the local player screen in Robolectric. A helper writes a
 * two-segment HLS playlist into the app's files directory and wraps it in a loaded DownloadItem.
 * Tests that expect playback also register that item in the download service's item map, which
 * setUp empties; the test that leaves it out checks that the screen refuses and closes. The
 * gesture test feeds synthetic touch sequences to the media controller and reads back the player
 * position, the music stream volume and the window brightness.
 */
package com.belrofen.module.video.play.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belrofen.module.video.R;
import com.belrofen.module.video.dl.DownloadManagerService;
import com.belrofen.module.video.dl.entities.DownloadItem;
import com.belrofen.module.video.entities.VideoParam;
import com.belrofen.module.video.play.Playback;
import com.belrofen.module.video.play.ui.widgets.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static com.belrofen.module.video.play.Playback.advance;
import static com.belrofen.module.video.play.Playback.await;
import static com.belrofen.module.video.play.Playback.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoPlayerActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, and the download map is cleared so each test sees only the item
        // it registers itself.
        Playback.reset();
        Playback.server();
        DownloadManagerService.Companion.getItems().clear();
    }

    /** A finished download of 伦敦往事 第2集: a local playlist of two 30 s segments. */
    private DownloadItem downloaded() throws Exception {
        // Segments and playlist go into a per-episode folder; only the playlist path is handed to
        // the item.
        File dir = new File(app.getFilesDir(), "download/10302");
        dir.mkdirs();
        for (String seg : new String[]{"0.ts", "1.ts"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, seg))) {
                // Each segment is 2048 zero bytes. The duration comes from the playlist's two
                // EXTINF lines of 30.0 s each, giving 60 000 ms.
                out.write(new byte[2048]);
            }
        }
        File playlist = new File(dir, "index.m3u8");
        try (FileOutputStream out = new FileOutputStream(playlist)) {
            out.write("#EXTM3U\n#EXT-X-TARGETDURATION:30\n#EXTINF:30.0,\n0.ts\n#EXTINF:30.0,\n1.ts\n#EXT-X-ENDLIST\n".getBytes("UTF-8"));
        }
        DownloadItem item = new DownloadItem(103, 10302, "伦敦往事", 2, Collections.<String>emptyList(), "", VideoParam.QUALITY.HIGH);
        item.setState(VideoParam.DOWNLOAD.LOADED);
        item.setCachedSize(2 * 1024 * 1024);
        item.setFileName(playlist.getPath());
        // A 5000 ms start offset, so playback is expected to begin between 5000 and 5500 ms.
        item.setSeekStartTime(5000);
        return item;
    }

    private Activity open(DownloadItem item) {
        Intent intent = new Intent(app, LocalVideoPlayerActivity.class).putExtra("item", item);
        return Robolectric.buildActivity(LocalVideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void playsADownloadedEpisodeAndTwoBacksExit() throws Exception {
        DownloadItem item = downloaded();
        // Registering the item under its episode id is what lets the player accept it; the test
        // below skips this step and sees the screen refuse.
        DownloadManagerService.Companion.getItems().put(item.getEpisodeId(), item);
        Activity player = open(item);
        VideoView video = player.findViewById(R.id.video_view);
        await(video::isPlaying);
        assertEquals(item.getFileName(), video.getVideoPath());
        assertEquals(60_000, video.getDuration());
        int at = video.getCurrentPosition();
        assertTrue(String.valueOf(at), at >= 5000 && at < 5500);
        assertEquals("伦敦往事 第2集", text(player.getWindow().getDecorView(), R.id.tv_title));
        advance(3000);
        // The expected value is measured from the sampled start, so any start offset inside the
        // 500 ms window cancels out.
        assertEquals(at + 3000, video.getCurrentPosition(), 100);

        // The first back only shows a toast and keeps the screen open; a second back one second
        // later closes it.
        player.onBackPressed();
        advance(0);
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
        advance(1000);
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aDownloadThatIsGoneCannotBePlayed() throws Exception {
        // The item is never put in the download service's map, so the screen shows a load-failure
        // toast and finishes at once.
        Activity player = open(downloaded());
        assertEquals("本地视频加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    /**
     * Sends a DOWN, then four MOVE events each a further quarter of the way at 10 ms steps, then
     * an UP at 50 ms. All share the same down time, so they form a single gesture.
     */
    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
        advance(0);
    }

    @Test
    public void gesturesSeekSetVolumeAndBrightnessAndDoubleTapPauses() throws Exception {
        DownloadItem item = downloaded();
        DownloadManagerService.Companion.getItems().put(item.getEpisodeId(), item);
        Activity player = open(item);
        VideoView video = player.findViewById(R.id.video_view);
        View controls = player.findViewById(R.id.media_controller);
        await(video::isPlaying);
        float w = controls.getWidth(), h = controls.getHeight();

        // the full width is 300 s: a twentieth of it 15 s on
        int at = video.getCurrentPosition();
        // A horizontal drag in the left half by w/20 plus one pixel. The extra pixel carries it
        // just past the twentieth, so the seek lands 15 s later.
        drag(controls, w / 4, h / 2, w / 4 + w / 20 + 1, h / 2);
        assertEquals(at + 15_000, video.getCurrentPosition(), 100);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume starts at zero so the result depends only on the drag. An upward drag of half the
        // height on the right half sets half the maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        drag(controls, w * 3 / 4, h * 3 / 4, w * 3 / 4, h / 4);
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The same upward half-height drag on the left half changes window brightness instead of
        // volume.
        drag(controls, w / 4, h * 3 / 4, w / 4, h / 4);
        assertEquals(0.51f, player.getWindow().getAttributes().screenBrightness, 0.01f);

        long t = SystemClock.uptimeMillis();
        // Two DOWN/UP pairs at the centre, 100 ms apart, each press lasting 20 ms, form a double
        // tap that must pause playback.
        for (int i = 0; i < 2; i++) {
            controls.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, w / 2, h / 2, 0));
            controls.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 20, MotionEvent.ACTION_UP, w / 2, h / 2, 0));
        }
        advance(0);
        assertFalse(video.isPlaying());
    }
}

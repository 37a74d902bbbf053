/*
 * Drives the danmaku overlay of the video detail screen end to end with a stub server. Setup
 * resets shared playback statics, starts the server, opens video 101 and taps play until the
 * player runs. Tests advance the main looper's clock so the danmaku view prepares and fetches its
 * part, then read the visible items through shown() and compare them with the server's canned
 * comments. They also send comments from the inline box and the fullscreen composer and check the
 * recorded request parameters, toggle the switch and the settings popup, and check that
 * fetchSegment requests each five-minute part only once.
 */
package com.belrofen.module.video.play.barrage;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.module.video.R;
import com.belrofen.module.video.play.Playback;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.module.video.play.ui.widgets.VideoView;
import com.belrofen.module.video.playback.PlayController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.ui.widget.DanmakuView;
import stubserver.RecordedRequest;
import stubserver.StubServer;

import static com.belrofen.module.video.play.Playback.advance;
import static com.belrofen.module.video.play.Playback.await;
import static com.belrofen.module.video.play.Playback.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarrageTest {
    private StubServer server;
    private ActivityController<VideoDetailActivity> host;
    private View root;
    /**
     * Reassigned when a test opens a related video, so that shown() then reads that screen's
     * overlay.
     */
    private DanmakuView danmaku;

    @Before
    public void setUp() throws Exception {
        // Statics left by an earlier test must be cleared before the server and the screen are set
        // up.
        Playback.reset();
        server = Playback.server();
        host = Playback.openDetail(101);
        root = host.get().getWindow().getDecorView();
        danmaku = root.findViewById(R.id.danmaku_view);
        tap(root.findViewById(R.id.iv_play));
        // Every test starts from a running player, and the later clock advances rely on playback
        // having begun.
        await(() -> ((com.belrofen.module.video.play.ui.widgets.VideoView) root.findViewById(R.id.video_view)).isPlaying());
    }

    @After
    public void tearDown() {
        Playback.close(host);
    }

    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        // Only currently visible items count, and the cast to Danmakus exposes its items
        // collection.
        for (BaseDanmaku d : ((Danmakus) danmaku.getCurrentVisibleDanmakus()).items) {
            texts.add(d.text.toString());
        }
        return texts;
    }

    private void tapSetting(View popup, int id) {
        tap(popup.findViewById(id));
    }

    @Test
    public void showsTheServersDanmakuSendsNewOnesAndFollowsTheSwitchAndSettings() {
        advance(1000);
        await(() -> danmaku.isPrepared());
        // One second lets the view prepare, and the further 3.2 s of clock lets the fetched
        // comments reach the screen before they are read.
        advance(3200);
        RecordedRequest fetch = server.lastRequest("media/danmaku/");
        // The first fetch covers video 101, episode 1, part 1, starting at second 0 with a
        // 300-second step, which is the first five-minute part.
        assertEquals("101/1/1/0/300", fetch.param("videoid") + "/" + fetch.param("seg") + "/" + fetch.param("part") + "/"
                + fetch.param("begin") + "/" + fetch.param("step"));
        assertEquals("[开始了, 前方高能]", shown().toString());

        EditText mini = root.findViewById(R.id.barrage_edit);
        mini.setText("好看");
        tap(root.findViewById(R.id.barrage_send_btn));
        await(() -> server.lastRequest("media/danmaku/add/") != null);
        RecordedRequest sent = server.lastRequest("media/danmaku/add/");
        // The inline box sends fixed values: type 1, size 25 and color -1, tagged with the video
        // id and episode.
        assertEquals("好看/1/25/-1/101/1", sent.param("text") + "/" + sent.param("type") + "/" + sent.param("size") + "/"
                + sent.param("color") + "/" + sent.param("videoid") + "/" + sent.param("seg"));
        // A sent comment is added to the overlay locally as well as being posted.
        assertTrue(shown().contains("好看"));
        mini.setText(" ");
        tap(root.findViewById(R.id.barrage_send_btn));
        // Whitespace-only text is rejected with this toast.
        assertEquals("弹幕内容不能为空", ShadowToast.getTextOfLatestToast());

        tap(root.findViewById(R.id.ib_barrage_switch));
        assertEquals("[]", shown().toString());
        tap(root.findViewById(R.id.ib_barrage_switch));
        // Switching off hides every item, and switching back on shows all three: the two fetched
        // comments and the one just sent.
        assertEquals(3, shown().size());

        tap(root.findViewById(R.id.ib_barrage_setting));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapSetting(popup, R.id.cb_multi_color);
        // Each checkbox toggles a filter, and the expected lists show which of the three items
        // each one removes.
        assertEquals("[开始了, 好看]", shown().toString());
        tapSetting(popup, R.id.cb_multi_color);
        tapSetting(popup, R.id.cb_top);
        assertEquals("[开始了, 好看]", shown().toString());
        tapSetting(popup, R.id.cb_scroll);
        // After both the top and scroll toggles, nothing remains visible.
        assertEquals("[]", shown().toString());
        DanmakuContext config = danmaku.getConfig();
        Playback.dragBarTo(popup.findViewById(R.id.sb_size), 1f);
        // The size bar at its right end maps to a text scale of 2.
        assertEquals(2f, config.scaleTextSize, 0.001f);
        Playback.dragBarTo(popup.findViewById(R.id.sb_alpha), 0.5f);
        int percent = ((SeekBar) popup.findViewById(R.id.sb_alpha)).getProgress() * 100 / 255;
        assertEquals(percent + "%", ((TextView) popup.findViewById(R.id.tv_alpha)).getText().toString());
        // The label shows progress*100/255 as a percent, and transparency is recomputed from that
        // rounded percent rather than from progress; for example, progress 127 gives 49% and a
        // transparency of (int)(0.49*255) = 124.
        assertEquals((int) (percent / 100f * 255), config.transparency);

        // the fullscreen composer: top, red, small
        tap(root.findViewById(R.id.iv_zoom_video));
        tap(root.findViewById(R.id.iv_barrage_add));
        View sender = root.findViewById(R.id.barrage_fullscreen_sender);
        assertEquals(View.VISIBLE, sender.getVisibility());
        tap(sender.findViewById(R.id.rb_top));
        tap(sender.findViewById(R.id.rb_color_red));
        tap(sender.findViewById(R.id.rb_size_small));
        tap(sender.findViewById(R.id.bt_send));
        assertEquals("弹幕内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) sender.findViewById(R.id.edittext_pre_ime)).setText("高能");
        tap(sender.findViewById(R.id.bt_send));
        // Waits for the request with this text, because lastRequest could still return the earlier
        // 好看 send.
        await(() -> "高能".equals(server.lastRequest("media/danmaku/add/").param("text")));
        sent = server.lastRequest("media/danmaku/add/");
        // Top, small and red in the fullscreen composer are sent as type 5, size 18 and color
        // -65536 (0xFFFF0000).
        assertEquals("5/18/-65536", sent.param("type") + "/" + sent.param("size") + "/" + sent.param("color"));
    }

    @Test
    public void answeringNoToClosingKeepsTheDanmakuAndTheComposerLeavesOtherKeysToTheKeyboard() {
        advance(1000);
        await(() -> danmaku.isPrepared());
        advance(3200);
        host.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE));
        // Back asks whether to close, and answering no keeps both the screen and its danmaku as
        // they were.
        assertFalse(host.get().isFinishing());
        assertEquals("[开始了, 前方高能]", shown().toString());

        // before the input method, the composer's field takes only back (which closes the composer)
        tap(root.findViewById(R.id.iv_zoom_video));
        tap(root.findViewById(R.id.iv_barrage_add));
        View sender = root.findViewById(R.id.barrage_fullscreen_sender);
        EditText field = sender.findViewById(R.id.edittext_pre_ime);
        // An ordinary key returns false here, which leaves it to the input method, so the field's
        // text is unchanged at this stage.
        assertFalse(field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals("", field.getText().toString());
        // Back is consumed before the input method and hides the composer.
        assertTrue(field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, sender.getVisibility());
    }

    @Test
    public void aRelatedVideoOpenedFromTheDetailShowsItsOwnDanmaku() {
        advance(1000);
        await(() -> danmaku.isPrepared());
        RecyclerView related = root.findViewById(R.id.video_related);
        // The related list fills asynchronously, so the test waits for its first row.
        await(() -> related.findViewHolderForAdapterPosition(0) != null);
        tap(related.findViewHolderForAdapterPosition(0).itemView);
        // The tap only records a started intent, and the test builds the next activity from it.
        ActivityController<VideoDetailActivity> next = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The first related row opens video 105, which becomes the current video once its details
        // load.
        await(() -> PlayController.currentVideo.id == 105);
        View nextRoot = next.get().getWindow().getDecorView();
        danmaku = nextRoot.findViewById(R.id.danmaku_view);
        tap(nextRoot.findViewById(R.id.iv_play));
        await(((VideoView) nextRoot.findViewById(R.id.video_view))::isPlaying);
        advance(1000);
        await(() -> danmaku.isPrepared());
        advance(2500);
        // Only video 105's own canned comment shows, with none of video 101's.
        assertEquals("[有人吗]", shown().toString());
        ((EditText) nextRoot.findViewById(R.id.barrage_edit)).setText("好看");
        tap(nextRoot.findViewById(R.id.barrage_send_btn));
        assertTrue(shown().contains("好看"));
        Playback.close(next);
    }

    /**
     * Counts danmaku fetches for video 101 that ask for the given part.
     */
    private int requestsForPart(int part) {
        int n = 0;
        for (RecordedRequest r : server.requests("media/danmaku/")) {
            n += String.valueOf(part).equals(r.param("part")) && "101".equals(r.param("videoid")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void eachFiveMinutePartIsFetchedOnce() {
        BarrageManager manager = BarrageManager.getInstance();
        manager.fetchSegment(320_000);
        // Both 320 s and 599 s fall within part 2 (300 s up to 600 s), so one request goes out for
        // it, with begin 300.
        manager.fetchSegment(599_000);
        await(() -> requestsForPart(2) == 1);
        assertEquals("300", server.lastRequest("media/danmaku/").param("begin"));
        // Position 600 s starts part 3, and the count check that follows confirms that part 2 was
        // not fetched again.
        manager.fetchSegment(600_000);
        await(() -> requestsForPart(3) == 1);
        assertEquals(1, requestsForPart(2));
    }
}

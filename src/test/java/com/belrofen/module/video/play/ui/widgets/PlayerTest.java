/*
 * Exercises the episode player inside the video detail screen in Robolectric, against the
 * StubServer. Most tests open a detail screen by video id, which sets the host, root view and
 * VideoView fields the later steps use; tearDown closes the host when one was opened. Together the
 * tests cover the controls acting on the player, paid episodes that pause for a points dialog, the
 * back key in fullscreen, the error hint, local file playback with the media data source setting,
 * and the network checks made before playing.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.lib.common.ui.activity.DialogActivity;
import com.belrofen.usercenter.TaskManager;
import com.belrofen.usercenter.UserTests;
import com.belrofen.usercenter.ui.activities.TaskCenterActivity;
import com.belrofen.module.video.PlayerSettings;
import com.belrofen.module.video.R;
import com.belrofen.module.video.VideoConfig;
import com.belrofen.module.video.play.Playback;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.module.video.play.ui.widgets.player.RenderView;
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

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

import static com.belrofen.module.video.play.Playback.advance;
import static com.belrofen.module.video.play.Playback.await;
import static com.belrofen.module.video.play.Playback.tap;
import static com.belrofen.module.video.play.Playback.tapPopupRow;
import static com.belrofen.module.video.play.Playback.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * host stays null in tests that never open a screen, which is why tearDown checks it.
     */
    private ActivityController<VideoDetailActivity> host;
    private View root;
    private VideoView video;

    @Before
    public void setUp() throws Exception {
        Playback.reset();
        server = Playback.server();
    }

    @After
    public void tearDown() {
        if (host != null) {
            Playback.close(host);
        }
    }

    private void open(int videoId) {
        host = Playback.openDetail(videoId);
        root = host.get().getWindow().getDecorView();
        video = root.findViewById(R.id.video_view);
    }

    @Test
    public void playsAnEpisodeThroughTheCacheAndItsControlsActOnThePlayer() throws Exception {
        open(102);
        tap(root.findViewById(R.id.iv_play));
        await(() -> video.isPlaying());
        // The url list is requested with the eid of the first episode of video 102.
        assertEquals("10201", server.lastRequest("media/video/urls/").param("eid"));
        // 高清 (the mp4) through the caching proxy, which sends the parsed headers
        String mp4 = VideoConfig.baseUrl + "media/file/clip.mp4";
        assertTrue(video.getVideoPath(), video.getVideoPath().matches("http://127\\.0\\.0\\.1:\\d+/" + URLEncoder.encode(mp4, "UTF-8").replace(".", "\\.")));
        assertEquals(VideoConfig.baseUrl + "media/src/10201/0.html", server.lastRequest("media/file/clip.mp4").header("referer"));
        assertEquals("纽约警探 第1集", text(root, R.id.tv_title));

        // the 1 s tick shows the time and the progress
        for (int i = 0; i < 20 && !"00:01".equals(text(root, R.id.tv_current_time)); i++) {
            // Up to 20 steps of 100 ms, so at most 2 s of clock, stopping as soon as the current
            // time reads 00:01.
            advance(100);
        }
        // A total of 00:05 means a 5000 ms clip, so one second played is 20 on the bar. The
        // progress must therefore lie between 20 and the share the position has reached.
        assertEquals("00:05", text(root, R.id.tv_total_time));
        int progress = ((SeekBar) root.findViewById(R.id.sb_media)).getProgress();
        assertTrue(progress >= 20 && progress <= video.getCurrentPosition() * 100 / 5000);

        // The switch button pauses: over 1000 ms of clock the position must not change, and a
        // second tap resumes playback.
        tap(root.findViewById(R.id.iv_switch));
        int at = video.getCurrentPosition();
        advance(1000);
        assertFalse(video.isPlaying());
        assertEquals(at, video.getCurrentPosition());
        tap(root.findViewById(R.id.iv_switch));
        assertTrue(video.isPlaying());

        // Dragging to 0.2 of the bar on the 5000 ms clip must seek to about 1000 ms.
        Playback.dragBarTo(root.findViewById(R.id.sb_media), 0.2f);
        assertTrue(String.valueOf(video.getCurrentPosition()), Math.abs(video.getCurrentPosition() - 1000) <= 100);

        tap(root.findViewById(R.id.iv_zoom_video));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.get().getRequestedOrientation());

        // Speed row 1 must play at double speed: 1000 ms of clock moves the position by 2000 ms.
        tap(root.findViewById(R.id.db_select_speed));
        tapPopupRow(1);
        at = video.getCurrentPosition();
        advance(1000);
        assertEquals(at + 2000, video.getCurrentPosition());

        tap(root.findViewById(R.id.db_aspect_ratio));
        tapPopupRow(0);
        // The render view is the video view's first child; picking row 0 must set its aspect ratio
        // to 3.
        assertEquals(3, ((RenderView) ((ViewGroup) video).getChildAt(0)).getAspectRatio());

        // 流畅: the HLS playlist, from the same place, its segments through the proxy too
        at = video.getCurrentPosition();
        tap(root.findViewById(R.id.db_video_quality));
        tapPopupRow(1);
        await(() -> video.isPlaying() && video.getVideoPath().contains("index.m3u8"));
        // Switching quality keeps the playback position: the new stream resumes within 500 ms of
        // where the mp4 was.
        assertTrue(video.getCurrentPosition() - at < 500);
        assertEquals(VideoConfig.baseUrl + "media/src/10201/0.html", server.lastRequest("media/file/seg2.ts").header("referer"));

        // 线路二: parsed anew through the site's resolve call
        tap(root.findViewById(R.id.ib_change_source));
        tapPopupRow(1);
        await(() -> !server.requests("media/src/resolve/").isEmpty() && video.isPlaying());

        tap(root.findViewById(R.id.iv_playnext));
        await(() -> "纽约警探 第2集".equals(text(root, R.id.tv_title)) && video.isPlaying());
        // Play-next fetches the url list with the second episode's eid.
        assertEquals("10202", server.lastRequest("media/video/urls/").param("eid"));

        tap(root.findViewById(R.id.iv_zoom_video));
        // The zoom button toggles, so this second tap returns to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.get().getRequestedOrientation());
    }

    @Test
    public void anEpisodeThatCostsPointsStopsAfter10sAndTakesThemOrOpensTheTaskCentre() throws Exception {
        // A user name unique to each run keeps points from earlier runs out; loading the tasks
        // must bring the total to 20.
        UserTests.logIn("points-" + System.nanoTime());
        TaskManager.getInstance().loadTasks(null);
        await(() -> TaskManager.getInstance().getTotalPoints() == 20);
        // the data prices both first episodes at 15 points; the clip is made to last 38.4 s
        byte[] clip = Files.readAllBytes(new File("stubs/server/data/video/media/clip.mp4").toPath());
        System.arraycopy(new byte[]{0, 0, 0, 100, 0, 0, 0x0f, 0}, 0, clip, 0x38, 8);
        // The edited clip is queued as the answer to the next request for that path.
        server.answerNext("media/file/clip.mp4", 200, new String(clip, StandardCharsets.ISO_8859_1));

        open(102);
        tap(root.findViewById(R.id.iv_play));
        await(() -> video.isPlaying());
        // Eleven seconds pass the 10 s preview, so the charge dialog must be up and playback
        // paused.
        advance(11000);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("要扣豆豆咯", dialog.getTitleView().getText().toString());
        assertFalse(video.isPlaying());
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        await(() -> video.isPlaying());
        assertEquals("15", server.lastRequest("tasks/points/consume/").param("points"));
        // Paying 15 of 20 points leaves 5. Two seconds later the same dialog is still the latest,
        // so no second charge dialog was shown.
        assertEquals(5, TaskManager.getInstance().getTotalPoints());
        advance(2000);
        assertTrue(video.isPlaying());
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        tap(root.findViewById(R.id.iv_zoom_video));
        tap(root.findViewById(R.id.iv_playnext));
        // Episode 2 also costs 15, more than the 5 left, so after the preview the dialog offers
        // the task centre instead of a charge.
        await(() -> video.isPlaying() && PlayController.currentEpisode.seg == 2);
        advance(11000);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("金豆不足", dialog.getTitleView().getText().toString());
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        assertEquals(TaskCenterActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        // Leaving for the task centre keeps playback stopped.
        assertFalse(video.isPlaying());
    }

    @Test
    public void backLeavesFullscreenFirstThenAsksBeforeClosing() {
        open(101);
        tap(root.findViewById(R.id.iv_play));
        await(() -> video.isPlaying());
        tap(root.findViewById(R.id.iv_zoom_video));
        // In fullscreen the first back key only returns to portrait. The second asks for
        // confirmation, and the dialog's positive button finishes the screen.
        host.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.get().getRequestedOrientation());
        assertFalse(host.get().isFinishing());
        host.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要关闭当前视频吗？", dialog.getContentView().getText().toString());
        tap(dialog.getActionButton(DialogAction.POSITIVE));
        assertTrue(host.get().isFinishing());
    }

    @Test
    public void theErrorHintShowsItsTextAfterItsParentAddsItAgain() {
        open(101);
        MediaErrorHint hint = root.findViewById(R.id.media_error_hint);
        ViewGroup parent = (ViewGroup) hint.getParent();
        // The hint is removed and re-added at its old index before being given text and shown; the
        // text must still reach its text view.
        int index = parent.indexOfChild(hint);
        parent.removeView(hint);
        parent.addView(hint, index);
        hint.setHintText("解析失败，请换个线路试试").show();
        assertEquals("解析失败，请换个线路试试", text(hint, R.id.tv_error_hint));
        parent.removeView(hint);
    }

    @Test
    public void withTheMediaDataSourceSettingAFileUriPlaysTheFileItNames() {
        new PlayerSettings().put(app.getString(R.string.pref_key_using_mediadatasource), true);
        VideoView local = new VideoView(Robolectric.buildActivity(Activity.class).setup().get());
        local.setVideoSource("file://" + new File("stubs/server/data/video/media/clip.mp4").getAbsolutePath(), 0, null, null);
        // Once the view leaves the preparing state it must be prepared rather than in any other
        // state.
        await(() -> local.getCurrentState() != VideoView.STATE_PREPARING);
        assertEquals(VideoView.STATE_PREPARED, local.getCurrentState());
    }

    @Test
    public void withNoNetworkAToastShowsAndOnMobileDataTheWifiDialogAsksOnce() throws Exception {
        open(102);
        // Offline, tapping play only shows a toast; no activity, not even the mobile-data prompt,
        // is started.
        Playback.offline();
        tap(root.findViewById(R.id.iv_play));
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        Playback.mobile();
        tap(root.findViewById(R.id.iv_play));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The mobile-data prompt is a DialogActivity. It is built from the intent the tap started
        // so that its views can be pressed.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
        assertEquals("当前为移动网络，继续播放将消耗流量", text(dialog.getWindow().getDecorView(), com.belrofen.lib.common.R.id.title));
        ((CheckBox) dialog.findViewById(com.belrofen.lib.common.R.id.ignore)).performClick();
        dialog.findViewById(com.belrofen.lib.common.R.id.left_btn).performClick();
        await(() -> video.isPlaying());
        assertTrue(new PlayerSettings().isPlayAllowMobile());

        // the stored choice: picking another episode plays without asking
        tap(root.findViewById(R.id.tv_select_seg));
        // Row 2 of the episode list is episode 3. No prompt intent is started because the stored
        // choice allows mobile data.
        tapPopupRow(2);
        await(() -> "纽约警探 第3集".equals(text(root, R.id.tv_title)));
        assertNull(shadowOf(app).getNextStartedActivity());
        // its sources are all gone
        await(() -> root.findViewById(R.id.media_error_hint).getVisibility() == View.VISIBLE);
        assertEquals("解析失败，请换个线路试试", text(root, R.id.tv_error_hint));
    }
}

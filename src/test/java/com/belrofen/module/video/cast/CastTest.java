/*
 * End-to-end Robolectric tests of casting a video to a DLNA renderer. setUp resets Playback,
 * points the app at the shared stub server, stores its switches, loads the parser plugin from
 * disk, starts an in-process Renderer, hands its descriptor to ClingUpnpServiceManager, and makes
 * binding ClingUpnpService return the binder of a service built here. Tests open a video's detail
 * screen, play its first episode, reach the cast button in full screen, pick the renderer, then
 * drive the remote popup and check the renderer's transport state, URI and position. Waits idle
 * the main looper in 50 ms steps, for up to 30 s, because UPnP replies arrive on other threads.
 */
package com.belrofen.module.video.cast;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.module.video.R;
import com.belrofen.module.video.VideoConfig;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.cast.popup.DlnaManager;
import com.belrofen.module.video.cast.popup.DlnaPopup;
import com.belrofen.module.video.dlna.DlnaActions;
import com.belrofen.module.video.dlna.service.ClingUpnpService;
import com.belrofen.module.video.dlna.service.manager.ClingUpnpServiceManager;
import com.belrofen.module.video.network.entity.UrlListEntity;
import com.belrofen.module.video.parser.JsUpdater;
import com.belrofen.module.video.play.Playback;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.module.video.play.ui.widgets.VideoView;
import com.belrofen.module.video.playback.PlayController;

import org.jupnp.support.model.TransportState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.RecordedRequest;

import stubserver.StubServer;
import stubserver.dlna.Renderer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Renderer renderer;
    /**
     * Kept so tearDown can destroy the service built in setUp.
     */
    private ServiceController<ClingUpnpService> upnp;
    /**
     * Set by playing; tearDown closes it only when a test opened one.
     */
    private ActivityController<VideoDetailActivity> player;

    @Before
    public void setUp() throws Exception {
        // Clears player state left by an earlier test and reports a wifi network before any screen
        // opens.
        Playback.reset();
        Playback.wifi();
        server = Stub.server();
        VideoConfig.baseUrl = server.baseUrl();
        // as the app's start does: the server's switches (parse in the app, no web page) and the parser plugin
        SwitchManager.setConfig(VideoApi.getService().getSwitches().blockingFirst());
        // Read straight from the stub data folder, so no plugin fetch is needed.
        JsUpdater.jsSource = new String(Files.readAllBytes(new File("stubs/server/data/video/plugin/parser.js").toPath()), "UTF-8");
        renderer = new Renderer("客厅的电视");
        // renderers holds the descriptor URLs the search looks for, comma-separated, and an empty
        // value leaves the search with nothing to find.
        ClingUpnpServiceManager.renderers = renderer.start();
        // Android creates the bound service; Robolectric hands out the binder of one built here
        upnp = Robolectric.buildService(ClingUpnpService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ClingUpnpService.class), upnp.get().onBind(null));
    }

    @After
    public void tearDown() {
        // Dismissed only when the latest popup is the cast remote and it is still showing.
        if (shadowOf(app).getLatestPopupWindow() instanceof DlnaPopup && shadowOf(app).getLatestPopupWindow().isShowing()) {
            shadowOf(app).getLatestPopupWindow().dismiss();
        }
        if (player != null) {
            Playback.close(player);
        }
        upnp.destroy();
        renderer.stop();
    }

    /** The video's detail screen, as the lists open it, playing its first episode in the app's player. */
    private void playing(int videoId) {
        // Returns only once the VideoView reports playing, so castButton starts from a running
        // episode.
        player = Playback.openDetail(videoId);
        Playback.tap(player.get().findViewById(R.id.iv_play));
        Playback.await(() -> ((VideoView) player.get().findViewById(R.id.video_view)).isPlaying());
    }

    private VideoView video() {
        return player.get().findViewById(R.id.video_view);
    }

    /** The player's cast button, as the player shows it: in full screen, once an episode starts there (the episode, or a
     *  single episode's line, picked again). */
    private View castButton() {
        // Tests that picked no video get video 102 here.
        if (player == null) {
            playing(102);
        }
        View button = player.get().findViewById(R.id.iv_airplay);
        // The button is hidden outside full screen; zooming and picking an entry again makes it
        // appear.
        if (button.getVisibility() != View.VISIBLE) {
            Playback.tap(player.get().findViewById(R.id.iv_zoom_video));
            View picker = player.get().findViewById(R.id.tv_select_seg);
            // The episode picker is tried first, and the line switcher stands in when the picker
            // is hidden.
            if (picker.getVisibility() != View.VISIBLE) {
                picker = player.get().findViewById(R.id.ib_change_source);
            }
            assertEquals(View.VISIBLE, picker.getVisibility());
            Playback.tap(picker);
            // Row 0 of whichever popup opened picks the first entry and restarts playback in full
            // screen.
            Playback.tapPopupRow(0);
            Playback.await(() -> button.getVisibility() == View.VISIBLE && video().isPlaying());
        }
        return button;
    }

    /** The cast button tapped: the device popup, searching. */
    private View openPicker() {
        Playback.tap(castButton());
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Picks the renderer in the device list. */
    private DlnaPopup cast() throws Exception {
        RecyclerView list = openPicker().findViewById(R.id.rv_devices);
        // Discovery is asynchronous; one child means the renderer has been found.
        until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        return (DlnaPopup) shadowOf(app).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String string(int id) {
        return app.getString(id);
    }

    private static void until(BooleanSupplier done) {
        // Idles the main looper 50 ms at a time between checks, for up to 30 s, so posted timers
        // and UPnP callbacks can run.
        Stub.await(done, 30_000, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)));
    }

    @Test
    public void theCastButtonSearchesAndListsTheRendererByName() throws Exception {
        View picker = openPicker();
        ImageView refresh = picker.findViewById(R.id.iv_refresh);
        assertNotNull(refresh.getAnimation());
        RecyclerView list = picker.findViewById(R.id.rv_devices);
        until(() -> list.getChildCount() == 1);
        assertEquals("客厅的电视", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void withNoRendererTheSearchEndsWithAnEmptyList() throws Exception {
        ClingUpnpServiceManager.renderers = "";
        View picker = openPicker();
        ImageView refresh = picker.findViewById(R.id.iv_refresh);
        // After 8 s the search animation still runs, and by 10 s it has stopped, so the search
        // lasts between 8 and 10 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNotNull(refresh.getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(refresh.getAnimation());
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.rv_devices)).getAdapter().getItemCount());
    }

    @Test
    public void choosingTheRendererCastsTheEpisodeAndShowsPlaying() throws Exception {
        View remote = cast().getContentView();
        assertEquals("纽约警探 第1集", text(remote, R.id.tv_title));
        assertEquals("客厅的电视", text(remote, R.id.tv_airplay_name));
        // The success hint appears only after the renderer has accepted the media.
        until(() -> string(R.string.dlna_success).equals(text(remote, R.id.tv_hint)));
        assertEquals(TransportState.PLAYING, renderer.state());
        // the source's own address, not the phone's 127.0.0.1 cache proxy that in-app playback uses
        assertEquals(server.baseUrl() + "media/file/clip.mp4", renderer.uri());
        // The phone's controller is marked finished while the TV plays; exiting the cast sets it
        // false again, as the remote test checks.
        assertTrue(PlayController.finished);

        // the cast ended, the phone's player plays the next episode itself
        remote.findViewById(R.id.iv_airplay_exit).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The exit confirmation was accepted, so the renderer stops.
        until(() -> renderer.state() == TransportState.STOPPED);
        Playback.tap(player.get().findViewById(R.id.iv_playnext));
        until(() -> PlayController.currentEpisode.seg == 2 && video().isPlaying());
        // The TV stays stopped, because the next episode plays on the phone rather than on the
        // renderer.
        assertEquals(TransportState.STOPPED, renderer.state());
    }

    @Test
    public void aRendererThatRefusesTheAddressShowsTheFailure() throws Exception {
        // With URIs refused, the renderer keeps an empty URI and the hint shows the failure text.
        renderer.refuseUris = true;
        View remote = cast().getContentView();
        until(() -> string(R.string.dlna_failed).equals(text(remote, R.id.tv_hint)));
        assertEquals("", renderer.uri());
    }

    @Test
    public void theRemoteControlsTheRendererAndFollowsItsPosition() throws Exception {
        DlnaPopup popup = cast();
        View remote = popup.getContentView();
        // A 10:00 total and a moving current time show that the remote is following the renderer's
        // position.
        until(() -> "10:00".equals(text(remote, R.id.tv_total_time)) && renderer.positionSeconds() >= 1
                && !"00:00".equals(text(remote, R.id.tv_current_time)));

        remote.findViewById(R.id.iv_switch).performClick();
        until(() -> renderer.state() == TransportState.PAUSED_PLAYBACK);
        remote.findViewById(R.id.iv_switch).performClick();
        until(() -> renderer.state() == TransportState.PLAYING);

        SeekBar bar = remote.findViewById(R.id.sb_media);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        // Progress 50 lands the renderer at 300 s of the 600 s clip, halfway, so the label reads
        // 05:0x.
        bar.setProgress(50);
        drag.onStopTrackingTouch(bar);
        until(() -> renderer.positionSeconds() >= 300);
        until(() -> text(remote, R.id.tv_current_time).startsWith("05:0"));

        remote.findViewById(R.id.iv_playnext).performClick();
        // The toggle listener check waits for the remote to be ready again after the new episode's
        // cast.
        until(() -> "纽约警探 第2集".equals(text(remote, R.id.tv_title)) && renderer.state() == TransportState.PLAYING
                && remote.findViewById(R.id.iv_switch).hasOnClickListeners());
        // The next episode starts fresh, below the 300 s seek made on the last one.
        assertTrue(renderer.positionSeconds() < 300);
        remote.findViewById(R.id.iv_switch).performClick();
        until(() -> renderer.state() == TransportState.PAUSED_PLAYBACK);

        remote.findViewById(R.id.iv_airplay_exit).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.want_exit_dlna), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        until(() -> renderer.state() == TransportState.STOPPED);
        assertFalse(popup.isShowing());
        // Exiting the cast clears the finished flag set while casting.
        assertFalse(PlayController.finished);
    }

    /**
     * Pauses the TV through the remote once the remote shows it playing (its "playing" report, which the remote
     * answers with a resume, has arrived), and again if such a resume reached the TV after the pause, so that only a
     * new cast plays it again.
     */
    private void pause(View remote, Renderer tv) throws Exception {
        ImageView toggle = remote.findViewById(R.id.iv_switch);
        // The click happens only while the icon shows pause, so each click asks for a pause and
        // never a resume.
        Stub.await(() -> tv.state() == TransportState.PAUSED_PLAYBACK, 30_000, () -> {
            if (toggle.hasOnClickListeners() && tv.state() == TransportState.PLAYING
                    && shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.ic_video_pause) {
                toggle.performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        });
    }

    /**
     * Clicks the row at position in a list inside the latest popup and returns that list for
     * further checks.
     */
    private <V extends AdapterView<?>> V pick(int listId, int position) {
        V list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return list;
    }

    @Test
    public void theSourceSwitchAndTheEpisodePickerCastAgain() throws Exception {
        View remote = cast().getContentView();
        View change = remote.findViewById(R.id.ib_change_source);
        until(() -> change.getVisibility() == View.VISIBLE);
        pause(remote, renderer);
        // The last resolve request is kept so a new one can be told apart after the line switch.
        RecordedRequest resolved = server.lastRequest("media/src/resolve/");
        change.performClick();
        ListView sources = pick(R.id.lv_source, 1);
        assertEquals("线路二", ((UrlListEntity.DataBean) sources.getItemAtPosition(1)).site);
        // A fresh resolve request and a playing TV show that the new line was resolved and cast
        // again.
        until(() -> server.lastRequest("media/src/resolve/") != resolved && renderer.state() == TransportState.PLAYING);

        pause(remote, renderer);
        remote.findViewById(R.id.tv_select_seg).performClick();
        // Episode 2 is given a saved start of 125 s, and the position check below shows that a
        // picked episode ignores it.
        PlayController.currentVideo.getEpisode(1).seekStartTime = 125_000;
        pick(R.id.gv_seg, 1);
        until(() -> "纽约警探 第2集".equals(text(remote, R.id.tv_title)) && renderer.state() == TransportState.PLAYING);
        // picked episodes start from the beginning
        assertTrue(renderer.positionSeconds() < 125);
    }

    @Test
    public void aTvLeavingTheNetworkLeavesTheCastOnTheChosenOne() throws Exception {
        Renderer bedroom = new Renderer("卧室的电视");
        // Two descriptors in the comma-separated list give two TVs to discover.
        ClingUpnpServiceManager.renderers = renderer.descriptorUrl() + "," + bedroom.start();
        try {
            RecyclerView list = openPicker().findViewById(R.id.rv_devices);
            until(() -> list.getChildCount() == 2);
            TextView second = (TextView) list.getChildAt(1);
            // The second row's TV is not fixed, so its name decides which renderer the cast
            // reaches.
            Renderer chosen = renderer.name.contentEquals(second.getText()) ? renderer : bedroom;
            second.performClick();
            View remote = shadowOf(app).getLatestPopupWindow().getContentView();
            pause(remote, chosen);
            // the TV listed first is switched off
            ClingUpnpServiceManager.getInstance().getRegistry().removeDevice(
                    DlnaManager.getInstance().getDevices().get(0).getDevice().getIdentity().getUdn());
            // Removing the first listed device leaves only the chosen TV in DlnaManager's list.
            until(() -> DlnaManager.getInstance().getDeviceCount() == 1);
            remote.findViewById(R.id.iv_playnext).performClick();
            until(() -> "纽约警探 第2集".equals(text(remote, R.id.tv_title)) && chosen.state() == TransportState.PLAYING);
        } finally {
            bedroom.stop();
        }
    }

    @Test
    public void theCastPausesThePlayerAndResumesWhereItWas() throws Exception {
        RecyclerView list = openPicker().findViewById(R.id.rv_devices);
        until(() -> list.getChildCount() == 1);
        // Moves the phone's playback on before the pick, so the position handed to the TV is past
        // the start.
        Playback.advance(500);
        long at = video().getCurrentPosition();
        list.getChildAt(0).performClick();
        // Picking the renderer pauses the phone's player at once.
        assertFalse(video().isPlaying());
        // the TV's first position report seeks it there
        assertTrue(PlayController.currentEpisode.seekStartTime >= at);
        until(() -> renderer.state() == TransportState.PLAYING);
    }

    @Test
    public void aP2pSourceIsCastByItsOwnAddress() throws Exception {
        // 深海's line resolves to a p2p# source
        playing(105);
        // The address the renderer must receive, rather than the p2p# form the line resolves to.
        String origin = server.baseUrl() + "p2p/index.m3u8";
        cast();
        until(() -> renderer.state() == TransportState.PLAYING);
        assertEquals(origin, renderer.uri());
    }

    @Test
    public void pausingOnTheTvShowsThePlayIcon() throws Exception {
        View remote = cast().getContentView();
        ImageView toggle = remote.findViewById(R.id.iv_switch);
        // the TV's "playing" report has reached the remote (which answers it with a resume)
        until(() -> toggle.hasOnClickListeners() && shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> DlnaActions.ACTION_PLAYING.equals(i.getAction())));
        // paused on the TV, again if that resume reached it after the pause
        int[] tvPauses = {0};
        // Pauses made on the TV side are counted here, to add to the remote's answers in the wait
        // below.
        Stub.await(() -> shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.drawable.ic_video_play, 30_000, () -> {
            if (renderer.state() == TransportState.PLAYING) {
                renderer.remotePause();
                tvPauses[0]++;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        });
        // the pause with which the remote answers each "paused" report has reached the TV before the toggle resumes
        until(() -> renderer.pauses == tvPauses[0] + shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> DlnaActions.ACTION_PAUSED.equals(i.getAction())).count());
        // After all those pauses, the TV is paused when the toggle is pressed.
        assertEquals(TransportState.PAUSED_PLAYBACK, renderer.state());
        toggle.performClick();
        until(() -> renderer.state() == TransportState.PLAYING);
        // Once the TV plays again, the toggle shows the pause icon.
        assertEquals(R.drawable.ic_video_pause, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }
}

package com.belrofen.module.video.play;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.module.video.R;
import com.belrofen.module.video.VideoConfig;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.hls.SwitchManager;
import com.belrofen.module.video.network.entity.VideoDetailEntity;
import com.belrofen.module.video.parser.JsUpdater;
import com.belrofen.module.video.dlna.service.ClingUpnpService;
import com.belrofen.module.video.play.ui.activities.VideoDetailActivity;
import com.belrofen.module.video.playback.PlayController;
import com.belrofen.usercenter.ServerConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testsupport.Stub;

import static org.robolectric.Shadows.shadowOf;

/** What the playback tests share: the server as the app reaches it, the network, time, taps, the player's host. */
public final class Playback {

    /**
     * The stand-in server with the app's base URLs on it, its switches applied and its parser plugin loaded, as the
     * app's start does. The video host is named "localhost": ProxyCacheManager leaves 127.0.0.1 URLs unproxied.
     */
    public static StubServer server() throws Exception {
        StubServer server = Stub.server();
        VideoConfig.baseUrl = server.baseUrl().replace("127.0.0.1", "localhost");
        ServerConfig.baseUrl = server.baseUrl();
        JsUpdater.jsSource = new String(Files.readAllBytes(new File("stubs/server/data/video/plugin/parser.js").toPath()), "UTF-8");
        SwitchManager.setConfig(VideoApi.getService().getSwitches().blockingFirst());
        wifi();
        // Android creates the cast service the player binds; Robolectric hands out the binder of one built here
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClingUpnpService.class),
                Robolectric.buildService(ClingUpnpService.class).create().get().onBind(null));
        return server;
    }

    /** Forgets the playback state that the app keeps in statics between screens. */
    public static void reset() throws Exception {
        PlayController.currentVideo = null;
        PlayController.currentEpisode = null;
        PlayController.parsedItem = null;
        PlayController.fromHistory = false;
        PlayController.playingLocal = false;
        PlayController.playingOffline = false;
        PlayController.playerConfig = new com.belrofen.module.video.PlayerSettings();
        for (String name : new String[]{"instance"}) {
            for (Class<?> c : new Class<?>[]{com.belrofen.module.video.play.barrage.BarrageManager.class,
                    com.belrofen.module.video.cache.ProxyCacheManager.class, com.belrofen.usercenter.TaskManager.class}) {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    public static VideoDetailEntity.VideoBean detail(int videoId) {
        return VideoApi.getVideoService().getVideoDetail(videoId).blockingFirst().video;
    }

    public static void wifi() {
        network(ConnectivityManager.TYPE_WIFI, true);
    }

    public static void mobile() {
        network(ConnectivityManager.TYPE_MOBILE, true);
    }

    public static void offline() {
        network(ConnectivityManager.TYPE_MOBILE, false);
    }

    private static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, connected, connected));
    }

    /** Runs the main looper (io threads answer meanwhile) until the condition holds. */
    public static void await(BooleanSupplier done) {
        Stub.await(done);
    }

    /** Lets this much time pass on the app's clock. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags the bar's thumb to this fraction of its track and lets go. */
    public static void dragBarTo(android.widget.SeekBar bar, float fraction) {
        if (bar.getWidth() < 100) {
            bar.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
            bar.layout(0, 0, 300, 40);
        }
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row n of the list in the popup shown last (a drawer button's or a side popup's). */
    public static void tapPopupRow(int n) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        View list = content.findViewById(R.id.rv) != null ? content.findViewById(R.id.rv)
                : content.findViewById(R.id.gv_seg) != null ? content.findViewById(R.id.gv_seg) : content.findViewById(R.id.lv_source);
        if (list instanceof RecyclerView) {
            list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 400, 800);
            tap(((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView);
        } else {
            android.widget.AdapterView<?> adapterView = (android.widget.AdapterView<?>) list;
            adapterView.performItemClick(null, n, n);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The video's detail screen, opened as the lists open it, once its details have loaded. */
    public static ActivityController<VideoDetailActivity> openDetail(int videoId) {
        Application app = RuntimeEnvironment.getApplication();
        VideoDetailActivity.startById(app, videoId);
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        await(() -> PlayController.currentVideo != null && PlayController.currentVideo.id == videoId);
        return detail;
    }

    /** Closes a screen and lets what it left running finish (about 300 ms). */
    public static void close(ActivityController<?> screen) {
        screen.pause().stop().destroy();
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }
}

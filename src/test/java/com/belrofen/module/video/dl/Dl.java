package com.belrofen.module.video.dl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.belrofen.module.video.R;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.dl.entities.DownloadItem;
import com.belrofen.module.video.dl.ui.DownloadSelectorActivity;
import com.belrofen.module.video.parser.JsUpdater;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import testsupport.Stub;

import static org.robolectric.Shadows.shadowOf;

/** The download tests' device: the stand-in server, Wi-Fi or mobile data, and the service run as Android runs it. */
final class Dl {
    private static ServiceController<DownloadManagerService> service;
    private static int startId;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Server up, the parser plugin in place (as the OTA update leaves it), Wi-Fi, storage permission granted. */
    static StubServer start() throws Exception {
        StubServer server = Stub.server();
        JsUpdater.jsSource = new String(Files.readAllBytes(new File("stubs/server/data/video/plugin/parser.js").toPath()),
                StandardCharsets.UTF_8);
        network(ConnectivityManager.TYPE_WIFI);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return server;
    }

    static void network(int type) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    /** The running service, created as a bind or the first start creates it. */
    static DownloadManagerService service() {
        if (service == null) {
            service = Robolectric.buildService(DownloadManagerService.class).create();
            shadowOf(app()).setComponentNameAndServiceForBindService(
                    new ComponentName(app(), DownloadManagerService.class), service.get().onBind(null));
        }
        return service.get();
    }

    /** Delivers the start commands the app has sent to the service. */
    static void pump() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            service();
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** The process dies: running downloads stop, the service and the in-memory items are gone. */
    static void kill() {
        for (DownloadItem item : DownloadManagerService.Companion.getItems().values()) {
            if (item.getDownloader() != null) item.getDownloader().cancel();
        }
        DownloadManagerService.Companion.getItems().clear();
        if (service != null) service.destroy();
        service = null;
        while (shadowOf(app()).getNextStartedService() != null) ;
    }

    /** Runs the main looper and the service until the condition holds, at most 20 s. */
    static void await(BooleanSupplier done) {
        Stub.await(done, 20_000, () -> {
            shadowOf(Looper.getMainLooper()).idle();
            pump();
        });
    }

    /** Opens the download selector for this video, as its detail screen does, and taps its first episode. */
    static void pickFirstEpisode(int videoId) {
        DownloadSelectorActivity.Launcher.start(app(), VideoApi.getInstance().videoDetail(videoId).blockingFirst().video);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        GridView grid = Robolectric.buildActivity(DownloadSelectorActivity.class, intent).setup().get().findViewById(R.id.gv_seg);
        Stub.await(() -> grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
    }

    static DownloadItem item(int episodeId) {
        return DownloadManagerService.Companion.getItems().get(episodeId);
    }

    static String state(int episodeId) {
        DownloadItem item = item(episodeId);
        return item == null ? "NONE" : item.getState().name();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list row (laid out now) whose R.id.video_name reads title. */
    static View row(Activity activity, String title) {
        ViewGroup list = activity.findViewById(com.belrofen.lib.common.R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        ArrayList<String> seen = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.video_name);
            if (name == null) continue;
            if (title.contentEquals(name.getText())) return list.getChildAt(i);
            seen.add(name.getText().toString());
        }
        throw new AssertionError("no row " + title + " in " + seen);
    }

    static File dir(DownloadItem item) {
        return new File(DownloadFiles.INSTANCE.getItemDir(item));
    }
}

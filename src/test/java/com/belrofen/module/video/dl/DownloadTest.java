package com.belrofen.module.video.dl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.module.video.PlayerSettings;
import com.belrofen.module.video.R;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.dl.entities.DownloadItem;
import com.belrofen.module.video.dl.ui.DownloadSelectorActivity;
import com.belrofen.module.video.network.entity.UrlListEntity;
import com.belrofen.module.video.network.entity.VideoDetailEntity;
import com.belrofen.module.video.play.ui.activities.LocalVideoPlayerActivity;
import com.belrofen.module.video.play.ui.widgets.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /** An episode's source lines in the data: 10302's lead to the download site's keyed stream, 10401's to its broken one. */
    static List<UrlListEntity.DataBean> line(int episodeId) {
        return VideoApi.getInstance().getUrlList(episodeId).blockingFirst().addrs;
    }

    /** Opens the selector for video 102 and queues every episode with "全部缓存". */
    static DownloadSelectorActivity downloadAll(VideoDetailEntity.VideoBean video) {
        DownloadSelectorActivity.Launcher.start(Dl.app(), video);
        Intent intent = shadowOf(Dl.app()).getNextStartedActivity();
        DownloadSelectorActivity activity = Robolectric.buildActivity(DownloadSelectorActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_left).performClick();
        Dl.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        return activity;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void runsTwoAtOnceFetchesHlsAndMp4NotifiesFailsABrokenSegmentAfterRetriesAndFetchesAnInlinePlaylist() throws Exception {
        StubServer server = Dl.start();
        new PlayerSettings().setDlMaxThreads(2);
        VideoDetailEntity.VideoBean video = VideoApi.getInstance().videoDetail(102).blockingFirst().video;
        video.episodes[0].urls = line(10302);
        video.episodes[2].urls = line(10401);
        downloadAll(video);
        Dl.await(() -> Dl.item(10202) != null);
        // two run at once, the third waits for a free slot
        java.util.List<String> states = new ArrayList<>();
        for (int id : new int[]{10201, 10202, 10203}) states.add(Dl.state(id));
        Collections.sort(states);
        assertEquals("[LOADING, LOADING, WAIT]", states.toString());
        String foreground = shadowOf(Dl.service()).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        assertTrue(foreground, foreground.startsWith("后台缓存中 2 / "));

        // HLS: playlist, key and segments into the item's folder, a local playlist beside them
        Dl.await(() -> "LOADED".equals(Dl.state(10201)));
        DownloadItem hls = Dl.item(10201);
        File dir = Dl.dir(hls);
        for (String name : new String[]{"keyed.key", "seg0.ts", "seg1.ts", "seg2.ts"}) {
            assertTrue(name, new File(dir, name).isFile());
        }
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/video/media/seg1.ts").toPath()),
                Files.readAllBytes(new File(dir, "seg1.ts").toPath()));
        String play = read(new File(dir, ".play.txt"));
        assertTrue(play, play.contains("URI=\"keyed.key\"") && play.contains("\nseg2.ts"));
        assertEquals(100f, hls.getProgress(), 0f);
        assertTrue(server.lastRequest("media/file/seg2.ts").header("referer").endsWith("media/src/10302/0.html"));
        NotificationManager nm = (NotificationManager) Dl.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("纽约警探 第1集 下载完成",
                shadowOf(nm).getNotification(10201).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // the MP4 episode, fetched as one part
        Dl.await(() -> "LOADED".equals(Dl.state(10202)));
        DownloadItem mp4 = Dl.item(10202);
        assertEquals(152, new File(Dl.dir(mp4), "clip.mp4").length());
        assertEquals(152, mp4.getCachedSize());
        assertTrue(read(new File(Dl.dir(mp4), ".play.txt")).contains("clip.mp4"));
        // played offline from the list the download wrote, as the finished list opens it: the clip's 5 s (the app plays
        // a download of 1 MiB or more; the test clip has 152 bytes)
        mp4.setCachedSize(1024 * 1024);
        VideoView player = Robolectric.buildActivity(LocalVideoPlayerActivity.class,
                new Intent(Dl.app(), LocalVideoPlayerActivity.class).putExtra("item", mp4)).setup().get().findViewById(R.id.video_view);
        Dl.await(player::isPlaying);
        assertEquals(5000, player.getDuration());

        // the broken segment: first try and five retries, then the item fails
        Dl.await(() -> "ERROR".equals(Dl.state(10203)));
        assertEquals(6, server.requests("media/file/gone.ts").size());
        assertTrue(new File(Dl.dir(Dl.item(10203)), "seg0.ts").isFile());
        // an unfinished episode does not play offline, nor does the episode played before in its place
        Dl.item(10203).setCachedSize(1024 * 1024);
        Robolectric.buildActivity(LocalVideoPlayerActivity.class,
                new Intent(Dl.app(), LocalVideoPlayerActivity.class).putExtra("item", Dl.item(10203))).setup();
        assertEquals("本地视频加载失败", ShadowToast.getTextOfLatestToast());

        // a line that gives its playlist inline (10301; the parser saves it with Proxy.saveFile): the download reads the
        // saved file and fetches its segments
        Dl.pickFirstEpisode(103);
        Dl.await(() -> "LOADED".equals(Dl.state(10301)) || "ERROR".equals(Dl.state(10301)));
        assertEquals("LOADED", Dl.state(10301));
        File inline = Dl.dir(Dl.item(10301));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/video/media/seg2.ts").toPath()),
                Files.readAllBytes(new File(inline, "seg2.ts").toPath()));
        assertTrue(read(new File(inline, ".play.txt")).contains("\nseg2.ts"));
        // each finished episode's notification still opens its own video
        assertEquals(102, shadowOf(shadowOf(nm).getNotification(10201).contentIntent).getSavedIntent().getIntExtra("videoId", 0));
    }
}

/*
 * Walks the finished-downloads screens end to end. First, three episodes of video 102 are
 * downloaded over Wi-Fi, and a fourth, from video 104, is queued on mobile data. Then it checks
 * the per-video summary row, the downloading count and the storage line. It follows the taps into
 * the per-video episode list and the local player, and opens "download more". Finally it deletes
 * one episode in edit mode, then deletes the whole video row. Every screen is read through Dl.row,
 * which lays the list out and fails when a title is missing.
 */
package com.belrofen.module.video.dl;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.lib.common.util.FileUtil;
import com.belrofen.module.video.PlayerSettings;
import com.belrofen.module.video.R;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.dl.entities.DownloadItem;
import com.belrofen.module.video.dl.ui.DownloadSelectorActivity;
import com.belrofen.module.video.dl.ui.MyDownloadActivity;
import com.belrofen.module.video.dl.ui.MyDownloadedActivity;
import com.belrofen.module.video.dl.ui.MyDownloadingActivity;
import com.belrofen.module.video.network.entity.VideoDetailEntity;
import com.belrofen.module.video.play.ui.activities.LocalVideoPlayerActivity;
import com.belrofen.module.video.play.ui.widgets.DownloadMoreIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinishedListTest {

    @Test
    public void groupsPerVideoListsEpisodesPlaysOfflineDownloadsMoreAndDeletes() throws Exception {
        StubServer server = Dl.start();
        new PlayerSettings().setDlMaxThreads(2);
        // The shadow reports 1000 blocks, 400 free and 250 available at the storage path. The
        // storage line is later expected to show 250 × 4096 bytes, the available blocks times the
        // shadow's block size.
        ShadowStatFs.registerStats(FileUtil.getExternalStoragePath(), 1000, 400, 250);
        VideoDetailEntity.VideoBean video = VideoApi.getInstance().videoDetail(102).blockingFirst().video;
        // All three episodes use 10302's keyed line, so each of them can reach LOADED.
        video.episodes[0].urls = DownloadTest.line(10302);
        video.episodes[1].urls = DownloadTest.line(10302);
        video.episodes[2].urls = DownloadTest.line(10302);
        DownloadTest.downloadAll(video);
        Dl.await(() -> "LOADED".equals(Dl.state(10201)) && "LOADED".equals(Dl.state(10202)) && "LOADED".equals(Dl.state(10203)));
        // one more episode, queued on mobile data, stays unfinished
        Dl.network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data, picking video 104's first episode only creates item 10401. Stub.await
        // waits for that item to exist and nothing more.
        Dl.pickFirstEpisode(104);
        Stub.await(() -> Dl.item(10401) != null);

        // The summary row's size is expected to be the sum of the three finished items' cached
        // sizes, formatted by FileUtil.
        MyDownloadActivity mine = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        long size = 0;
        for (int id : new int[]{10201, 10202, 10203}) size += Dl.item(id).getCachedSize();
        // The video's row counts only the three finished episodes; the unfinished 10401 is not
        // among them.
        assertEquals("已缓存3集", Dl.text(Dl.row(mine, "纽约警探"), R.id.video_num));
        assertEquals(FileUtil.formatFileSize(size), Dl.text(Dl.row(mine, "纽约警探"), R.id.video_size));
        // The downloading summary is expected to count one item, the waiting 10401.
        assertEquals(mine.getString(R.string.downloading_desc, 1), Dl.text(mine.getWindow().getDecorView(), R.id.dl_num));
        String storage = Dl.text(mine.getWindow().getDecorView(), com.belrofen.lib.common.R.id.tv_storage_info);
        assertTrue(storage, storage.contains(FileUtil.formatFileSize(250L * 4096)));
        ((android.view.View) mine.findViewById(R.id.dl_num).getParent()).performClick();
        assertEquals(MyDownloadingActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        // Tapping the video row starts the per-video list, and the intent carries videoId 102.
        Dl.row(mine, "纽约警探").performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(102, open.getIntExtra("videoId", 0));

        // The episode list is built from that same intent, so it lists only video 102's finished
        // episodes.
        MyDownloadedActivity episodes = Robolectric.buildActivity(MyDownloadedActivity.class, open).setup().get();
        assertEquals("尚未观看", Dl.text(Dl.row(episodes, "纽约警探 第1集"), R.id.video_num));
        // Tapping an episode starts the local player with the DownloadItem passed as a
        // serializable "item" extra.
        Dl.row(episodes, "纽约警探 第2集").performClick();
        Intent play = shadowOf(episodes).getNextStartedActivity();
        assertEquals(LocalVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(10202, ((DownloadItem) play.getSerializableExtra("item")).getEpisodeId());

        // "download more": the video is loaded from the server and the selector opens for it
        Dl.network(ConnectivityManager.TYPE_WIFI);
        // The "download more" entry has no title, so it is found by its type among the list's
        // children instead of through Dl.row.
        android.view.ViewGroup list = episodes.findViewById(com.belrofen.lib.common.R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof DownloadMoreIndicator) list.getChildAt(i).performClick();
        }
        // Dl.await is used here because the video is loaded from the server before the selector
        // opens.
        Dl.await(() -> shadowOf(episodes).peekNextStartedActivity() != null);
        Intent more = shadowOf(episodes).getNextStartedActivity();
        assertEquals(DownloadSelectorActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(102, ((VideoDetailEntity.VideoBean) more.getSerializableExtra("videoInfo")).id);

        // edit mode: check episode 1, delete, confirm
        File dir = Dl.dir(Dl.item(10201));
        // The option button enters edit mode, the row tap checks episode 1, and right_btn asks for
        // deletion.
        episodes.findViewById(com.belrofen.lib.common.R.id.checkable_list_option).performClick();
        Dl.row(episodes, "纽约警探 第1集").performClick();
        episodes.findViewById(com.belrofen.lib.common.R.id.right_btn).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除后无法恢复哦", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        // The item leaves the in-memory map as soon as deletion is confirmed, while its folder is
        // removed later and must be awaited.
        assertNull(Dl.item(10201));
        Dl.await(() -> !dir.exists());
        assertFalse(new File(dir, "seg0.ts").exists());
        // Dl.row throws if no row has this title, so this line asserts that episode 2 is still
        // listed.
        Dl.row(episodes, "纽约警探 第2集");

        // back in the list: deleting the video's row takes both remaining episodes and their files
        File dir2 = Dl.dir(Dl.item(10202)), dir3 = Dl.dir(Dl.item(10203));
        // A new activity is built so that the summary reflects the deletion: 3 − 1 = 2 episodes.
        mine = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        assertEquals("已缓存2集", Dl.text(Dl.row(mine, "纽约警探"), R.id.video_num));
        mine.findViewById(com.belrofen.lib.common.R.id.checkable_list_option).performClick();
        Dl.row(mine, "纽约警探").performClick();
        mine.findViewById(com.belrofen.lib.common.R.id.right_btn).performClick();
        // Both remaining items are gone right after the tap on the video row; their folders are
        // polled until they disappear.
        assertNull(Dl.item(10202));
        assertNull(Dl.item(10203));
        Dl.await(() -> !dir2.exists() && !dir3.exists());
    }
}

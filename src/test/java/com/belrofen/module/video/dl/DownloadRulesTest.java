/*
 * Checks that download items saved to disk while waiting are restored by loadFromDisk and then
 * run. Episode 10201 was saved with a working line and must finish. Episode 10203 was saved with
 * no line, so it must fetch its lines from the server, find them dead, and end in ERROR. Dl
 * provides the server, the network and the service pumping, and DownloadTest.line supplies the
 * working URL.
 */
package com.belrofen.module.video.dl;

import com.belrofen.module.video.PlayerSettings;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.dl.entities.DownloadItem;
import com.belrofen.module.video.entities.VideoParam;
import com.belrofen.module.video.network.entity.VideoDetailEntity;
import com.belrofen.module.video.parser.JsParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    @Test
    public void savedWaitingItemsStartAfterARestartAndAnEpisodeWithNoWorkingLineFails() throws Exception {
        StubServer server = Dl.start();
        new PlayerSettings().setDlMaxThreads(1);
        VideoDetailEntity.VideoBean video = VideoApi.getInstance().videoDetail(102).blockingFirst().video;
        // saved while waiting (e.g. queued on mobile data), the app then closed
        for (int i : new int[]{0, 2}) {
            VideoDetailEntity.Episode ep = video.episodes[i];
            // Episode index 0 gets the first URL of 10302's line, the one leading to the keyed HLS
            // stream. Index 2 gets an empty list, which is what forces the later line fetch from
            // the server.
            DownloadItem item = new DownloadItem(video.id, ep.id, video.title, ep.seg,
                    i == 0 ? java.util.Collections.singletonList(DownloadTest.line(10302).get(0).url)
                            : java.util.Collections.<String>emptyList(),
                    video.pic_v, VideoParam.QUALITY.NONE);
            item.setParserClass(JsParser.class.getName());
            item.setState(VideoParam.DOWNLOAD.WAIT);
            // The item's folder is created before saveItem, and the saved record is looked up next
            // to that folder.
            DownloadFiles.INSTANCE.createItemDir(item);
            DownloadManagerService.Companion.saveItem(item);
        }
        // This DownloadItem is built with ids 102 and 10203 only to ask DownloadFiles for that
        // episode's folder path. The wait ends once the last item's record exists as a file.
        Dl.await(() -> new File(DownloadFiles.INSTANCE.getItemDir(new DownloadItem(102, 10203, video.title, 3,
                java.util.Collections.<String>emptyList(), "", VideoParam.QUALITY.NONE)) + ".item.txt").isFile());

        DownloadManagerService.Companion.loadFromDisk();
        Dl.await(() -> "LOADED".equals(Dl.state(10201)));
        // the second one fetches its lines from the server (both dead): the parse fails and the item is marked failed
        Dl.await(() -> "ERROR".equals(Dl.state(10203)));
        // Exactly one urls request carries eid 10203, so the dead lines are fetched once and not
        // retried.
        assertEquals(1, server.requests("media/video/urls/").stream().filter(r -> "10203".equals(r.param("eid"))).count());
        // The key file in 10201's folder shows that the restored HLS download actually fetched its
        // playlist's key.
        assertTrue(new File(Dl.dir(Dl.item(10201)), "keyed.key").isFile());
    }
}

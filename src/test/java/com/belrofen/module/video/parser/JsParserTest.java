/*
 * Runs the JavaScript source parser against a stub HTTP server that serves canned episodes. Each
 * test fetches an episode's URL list through the API client, sorts it, hands the URLs to a
 * JsParser and waits until the callback reports a result or an error. The callback records each
 * attempt as "index/times", so the tests can check how retries move from one source to the next.
 * Setup points the video config at the stub server and loads the parser script from disk before
 * each test, and the server is stopped after it.
 */
package com.belrofen.module.video.parser;

import com.belrofen.lib.common.util.net.HttpUtils;
import com.belrofen.module.video.VideoConfig;
import com.belrofen.module.video.Waits;
import com.belrofen.module.video.api.VideoApiClient;
import com.belrofen.module.video.entities.ParsedOutItem;
import com.belrofen.module.video.entities.VideoParam.QUALITY;
import com.belrofen.module.video.network.entity.UrlListEntity;
import com.belrofen.module.video.parser.listener.ParseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsParserTest {
    private StubServer server;
    /**
     * Each onParseStart call appends "index/times"; for example, "0/2" is the second attempt at
     * the first source.
     */
    private final List<String> starts = new ArrayList<>();
    /**
     * Exactly one of parsed and error is expected to be set once a parse finishes.
     */
    private ParsedOutItem parsed;
    private String error;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/server/data"));
        server.start();
        VideoConfig.baseUrl = server.baseUrl();
        // This is the same script JsUpdater would otherwise download, and setting it directly
        // skips that fetch.
        JsUpdater.jsSource = new String(Files.readAllBytes(new File("stubs/server/data/video/plugin/parser.js").toPath()), "UTF-8");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As PlayController does: the episode's URL list, best order first, into the parser. */
    private void parseEpisode(int episodeId) throws InterruptedException {
        List<UrlListEntity.DataBean> addrs = VideoApiClient.getInstance().getUrlList(episodeId).blockingFirst().addrs;
        // Sorting uses DataBean's natural ordering, which decides which address becomes source 0
        // and is tried first.
        Collections.sort(addrs);
        List<String> urls = new ArrayList<>();
        for (UrlListEntity.DataBean a : addrs) urls.add(a.url);
        JsParser parser = new JsParser();
        parser.setSources(urls);
        parser.setUrlParseListener(new ParseCallback() {
            public void onParseError(String log) { error = log; }
            public void onParseStart(int index, int times, String url) { starts.add(index + "/" + times); }
            public void onParseSuccess(ParsedOutItem output) { parsed = output; }
        });
        parser.parse(0);
        // Parse results arrive asynchronously, so this polls until one of the two outcome
        // callbacks has fired.
        Waits.until(() -> parsed != null || error != null);
    }

    private String media(String name) {
        // Builds the URL of a media file as the stub server serves it, which is the form the
        // parsed video map is expected to hold.
        return server.baseUrl() + "media/file/" + name;
    }

    @Test
    public void aesSourceGivesAUrlPerQualityAndTheHeaders() throws Exception {
        parseEpisode(10201);
        // One source yields a separate URL per quality, here an m3u8 for SPEED and an mp4 for
        // HIGH.
        assertEquals(media("index.m3u8"), parsed.getVideoMap().get(QUALITY.SPEED).getUrl());
        assertEquals(media("clip.mp4"), parsed.getVideoMap().get(QUALITY.HIGH).getUrl());
        assertEquals(server.baseUrl() + "media/src/10201/0.html", parsed.getHeaders().get("Referer"));
        // A single start entry of "0/1" means the first source succeeded on its first attempt.
        assertEquals(Collections.singletonList("0/1"), starts);
    }

    @Test
    public void aFailingSourceMovesToTheNextOne() throws Exception {
        parseEpisode(10202);
        assertEquals(media("clip.mp4"), parsed.getVideoMap().get(QUALITY.HIGH).getUrl());
        // The first source is attempted twice (0/1, then 0/2) before source 1 succeeds on its
        // first try.
        assertEquals(java.util.Arrays.asList("0/1", "0/2", "1/1"), starts);
        // The resolve request for source 1 sends vid as the episode id joined to the source index,
        // "10202-1", followed by a sign field.
        assertTrue(server.lastRequest("media/src/resolve/").body.startsWith("vid=10202-1&sign="));
    }

    @Test
    public void afterTheLastSourceTheCallbackHearsTheFailure() throws Exception {
        parseEpisode(10203);
        assertNull(parsed);
        assertEquals("解析失败，请换个线路试试", error);
        // Four attempts are made across the sources of episode 10203 before the error callback
        // receives the fallback message.
        assertEquals(4, starts.size());
    }

    @Test
    public void rc4GivesBackNonAsciiTextItEncrypted() {
        String text = "{\"m3u8\":\"线路一.m3u8\"}";
        // Encrypting and then decrypting with the same key must give back text with multi-byte
        // characters unchanged.
        assertEquals(text, Proxy.decry_RC4(Proxy.encry_RC4(text, "10201-0"), "10201-0"));
    }

    @Test
    public void deadSourcesGiveTheirConnectionsBack() throws Exception {
        parseEpisode(10203);
        okhttp3.ConnectionPool pool = HttpUtils.getClient(true).connectionPool();
        // After every source of 10203 has failed, every pooled connection of the shared client
        // must be idle, so no response was left open.
        assertEquals(pool.connectionCount(), pool.idleConnectionCount());
    }

    @Test
    public void anInlinePlaylistIsSavedToAFile() throws Exception {
        parseEpisode(10301);
        String path = parsed.getVideoMap().get(QUALITY.SPEED).getUrl();
        // An inline m3u8 is written to a file named ".m3u8" followed by the episode id and source
        // index, and that path takes the place of the URL.
        assertTrue(path.endsWith("/.m3u810301-0"));
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").contains(media("seg2.ts")));
    }
}

/*
 * Tests the plugin updater against a stub server. refresh triggers refreshJs and waits for a new
 * OTA config request; the updater then downloads the zip named in the config, checks its MD5 and
 * loads the script into JsUpdater.jsSource. answerOta queues a custom config reply whose data
 * field is itself escaped JSON naming a zip and a checksum. Rejections are checked by waiting a
 * bounded time for jsSource and then asserting that it stayed null.
 */
package com.belrofen.module.video.parser;

import com.belrofen.lib.common.util.FileUtil;
import com.belrofen.module.video.VideoConfig;
import com.belrofen.module.video.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsUpdaterTest {
    /**
     * Holds both the zips the server offers and the parser.js that a successful update must load.
     */
    private final File plugins = new File("stubs/server/data/video/plugin");
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/server/data"));
        server.start();
        VideoConfig.baseUrl = server.baseUrl();
        // Cleared so that each test sees only what its own refresh loaded.
        JsUpdater.jsSource = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void refresh() throws InterruptedException {
        int before = server.requests("media/config/ota/").size();
        JsUpdater.lastFetchTime = 0;
        JsUpdater.refreshJs();
        // Counting requests before the call separates this refresh's OTA request from earlier
        // ones.
        Waits.until(() -> server.requests("media/config/ota/").size() > before);
    }

    private void answerOta(String zip, String md5) {
        // The inner JSON is escaped twice: once for Java, and once because the config's data field
        // is itself a JSON string such as
        // {"js":{"url":".../media/plugin/parser.zip","md5":"..."}}.
        String js = "{\\\"js\\\":{\\\"url\\\":\\\"" + server.baseUrl() + "media/plugin/" + zip + "\\\",\\\"md5\\\":\\\"" + md5 + "\\\"}}";
        server.answerNext("media/config/ota/", 200, "{\"code\":1,\"crypto\":0,\"data\":\"" + js + "\"}");
    }

    private String md5(String zip) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(new File(plugins, zip).toPath()))) {
            // Masking with 0xff and formatting with %02x gives two lowercase hex digits per byte,
            // 32 characters in all, the same form as the md5 field.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @Test
    public void downloadsChecksAndLoadsThePlugin() throws Exception {
        refresh();
        assertTrue(Waits.until(() -> JsUpdater.jsSource != null));
        assertEquals(new String(Files.readAllBytes(new File(plugins, "parser.js").toPath()), "UTF-8"), JsUpdater.jsSource);
        // The download request carries the expected checksum as its md5 query parameter.
        assertEquals(md5("parser.zip"), server.lastRequest("media/plugin/parser.zip").query.get("md5"));
    }

    @Test
    public void rejectsAWrongMd5() throws Exception {
        answerOta("parser.zip", "0123456789abcdef0123456789abcdef");
        refresh();
        Waits.until(() -> !server.requests("media/plugin/parser.zip").isEmpty());
        // The bounded 1000 wait gives a wrongly accepted plugin time to load before the test
        // asserts that it did not.
        Waits.until(() -> JsUpdater.jsSource != null, 1000);
        assertNull(JsUpdater.jsSource);
    }

    @Test
    public void refusesAnEntryThatEscapesTheFolder() throws Exception {
        answerOta("escape.zip", md5("escape.zip"));
        refresh();
        Waits.until(() -> !server.requests("media/plugin/escape.zip").isEmpty());
        Waits.until(() -> JsUpdater.jsSource != null, 1000);
        assertNull(JsUpdater.jsSource);
        // The archive holds an entry whose path leads out of the extraction folder, and no
        // escape.js may appear beside the temp directory.
        assertFalse(new File(new File(FileUtil.getTempDir()).getParentFile(), "escape.js").exists());
    }
}

// Part of the back-end stand-in (StubServer): a source site for the download tests whose streams are HLS only, as the
// JS plugin reads it (an RC4 page and its resolve call): "keyed" (an AES-128 key file and three segments) and "broken"
// (its second segment always answers 500). Segments are the short files in data/video/media.
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import static stubserver.StubServer.map;

class DownloadHandlers {
    private static final String[] LISTS = {"keyed", "broken"};

    DownloadHandlers(StubServer s, File dataDir) {
        File media = new File(dataDir, "video/media");
        for (String name : LISTS) {
            s.raw("GET", "media/dl/src/" + name + ".html", r -> page(r, name));
        }
        s.raw("POST", "media/dl/resolve/", DownloadHandlers::resolve);
        s.raw("GET", "media/dl/keyed.m3u8", r -> playlist("#EXT-X-KEY:METHOD=AES-128,URI=\"keyed.key\"\n", "seg0.ts", "seg1.ts", "seg2.ts"));
        s.raw("GET", "media/dl/broken.m3u8", r -> playlist("", "seg0.ts", "gone.ts", "seg2.ts"));
        s.raw("GET", "media/dl/keyed.key", r -> new StubServer.Reply(200, "application/octet-stream",
                StubServer.md5("keyed").substring(0, 16).getBytes(StandardCharsets.US_ASCII)));
        s.raw("GET", "media/dl/gone.ts", r -> StubServer.Reply.text(500, "segment lost"));
        for (int i = 0; i < 3; i++) {
            File f = new File(media, "seg" + i + ".ts");
            s.raw("GET", "media/dl/" + f.getName(), r -> new StubServer.Reply(200, "video/mp2t", Files.readAllBytes(f.toPath())));
        }
    }

    private static String base(RecordedRequest r) {
        return "http://" + r.header("host") + "/";
    }

    private static StubServer.Reply playlist(String key, String... segments) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n").append(key);
        for (String seg : segments) sb.append("#EXTINF:2.0,\n").append(seg).append('\n');
        return new StubServer.Reply(200, "application/vnd.apple.mpegurl",
                sb.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Reply page(RecordedRequest r, String name) {
        String data = StubServer.GSON.toJson(map("type", "rc4", "api", base(r) + "media/dl/resolve/", "vid", name));
        return new StubServer.Reply(200, "text/html; charset=utf-8", ("<html><body><script>var player_data = " + data
                + ";</script></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** Needs the page as Referer and vid signed with RC4 (key vid); answers the playlist URL RC4-encrypted. */
    private static Object resolve(RecordedRequest r) throws Exception {
        String vid = VideoHandlers.signedVid(r);
        if (vid == null) {
            return map("code", 403);
        }
        String key = StubServer.md5("dl" + vid).substring(0, 8);
        String urls = StubServer.GSON.toJson(map("m3u8", base(r) + "media/dl/" + vid + ".m3u8"));
        return map("code", 0, "key", key,
                "data", Base64.getEncoder().encodeToString(VideoHandlers.rc4(urls.getBytes(StandardCharsets.UTF_8), key)));
    }
}

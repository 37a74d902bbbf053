// Part of the back-end stand-in (StubServer): the video back end (VideoConfig.baseUrl) - switches, the OTA config and the
// JS parser plugin, videos with episodes, URL lists, filtered paged lists, search, hot words, related videos, plots,
// favourites per user, comments, danmaku, play-error reports - and the source sites the plugin reads: source pages
// (AES, RC4 via a resolve call, inline playlist; "dead" sources have no page) leading to the files in data/video/media:
// where a line's "to" names ({quality: path on this server, a "p2p#" in front kept}, e.g. the HLS-only download site's
// keyed.m3u8 or broken.m3u8, whose gone.ts is missing), else clip.mp4 and index.m3u8. Data in data/video; favourites,
// comments, danmaku and reports are kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.StubServer.map;

class VideoHandlers {
    private final StubServer s;
    private final File dir;
    private final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> episodes = new HashMap<>();
    private final Map<Integer, Integer> videoOf = new HashMap<>();
    private final Map<String, JsonObject> lines = new HashMap<>();
    private final Map<String, Set<Integer>> favors = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> comments = new HashMap<>();
    private final List<Map<String, String>> danmaku = new ArrayList<>();
    private final List<Map<String, String>> playErrors = new ArrayList<>();
    private int nextCommentId = 1;

    VideoHandlers(StubServer s, File dataDir) {
        this.s = s;
        dir = new File(dataDir, "video");
        for (JsonElement e : s.readJson("video/videos.json").getAsJsonArray()) {
            JsonObject v = e.getAsJsonObject();
            videos.put(v.get("id").getAsInt(), v);
            for (JsonElement ep : v.getAsJsonArray("episodes")) {
                int eid = ep.getAsJsonObject().get("id").getAsInt();
                episodes.put(eid, ep.getAsJsonObject());
                videoOf.put(eid, v.get("id").getAsInt());
                JsonArray sources = ep.getAsJsonObject().getAsJsonArray("sources");
                for (int k = 0; k < sources.size(); k++) {
                    final JsonObject src = sources.get(k).getAsJsonObject();
                    final String vid = eid + "-" + k;
                    if (!"dead".equals(src.get("kind").getAsString())) {
                        lines.put(vid, src);
                        s.raw("GET", "media/src/" + eid + "/" + k + ".html", r -> sourcePage(r, src, vid));
                    }
                }
            }
        }
        for (JsonElement e : toPairs(s.readJson("video/comments.json").getAsJsonObject())) {
            JsonObject c = e.getAsJsonObject();
            addComment(c.get("video").getAsInt(), c.get("author").getAsString(), c.get("text").getAsString(),
                    c.get("created").getAsDouble());
        }
        for (JsonElement e : toPairs(s.readJson("video/danmaku.json").getAsJsonObject())) {
            Map<String, String> d = new HashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                d.put(f.getKey(), f.getValue().getAsString());
            }
            d.put("videoid", d.remove("video"));
            d.put("show_time", d.remove("time"));
            danmaku.add(d);
        }
        s.api("GET", "media/config/switches/", r -> s.readJson("video/switches.json"));
        s.api("GET", "media/config/ota/", r -> map("js", map("url", base(r) + "media/plugin/parser.zip",
                "md5", md5(file("plugin/parser.zip")))));
        s.api("GET", "media/search/hotwords/", this::hotwords);
        s.api("GET", "media/search/", this::search);
        s.api("POST", "media/video/list/", this::list);
        s.api("GET", "media/video/filters/", r -> map("filters", s.readJson("video/filters.json")));
        s.api("GET", "media/video/detail/", this::detail);
        s.api("GET", "media/video/urls/", this::urls);
        s.api("GET", "media/video/related/", this::related);
        s.api("GET", "media/video/plot/", this::plot);
        s.api("POST", "media/video/error/", r -> {
            playErrors.add(new HashMap<>(r.form));
            return map();
        });
        s.api("POST", "media/favor/add/", r -> favor(r, true));
        s.api("POST", "media/favor/remove/", r -> favor(r, false));
        s.api("GET", "media/favor/list/", this::favorites);
        s.api("GET", "media/share/", r -> map("url", base(r) + "media/share/index.html"));
        s.api("POST", "media/comments/", this::comments);
        s.api("POST", "media/comments/new/", this::newComment);
        s.raw("GET", "media/share/index.html", r -> html("<h1>今日美剧</h1><p>好剧一起看</p>"));
        s.raw("GET", "media/danmaku/", this::fetchDanmaku);
        s.raw("POST", "media/danmaku/add/", r -> {
            if (empty(r.param("videoid")) || empty(r.param("text"))) return map("code", -1);
            danmaku.add(new HashMap<>(r.form));
            return map("code", 0);
        });
        s.raw("POST", "media/src/resolve/", this::resolve);
        for (String sub : new String[]{"media", "plugin"}) {
            File[] files = new File(dir, sub).listFiles();
            for (final File f : files == null ? new File[0] : files) {
                String path = ("media".equals(sub) ? "media/file/" : "media/plugin/") + f.getName();
                s.raw("GET", path, r -> new StubServer.Reply(200, type(f.getName()), Files.readAllBytes(f.toPath())));
            }
        }
    }

    /** {"101": [ {...}, ... ]} -> [ {"video": 101, ...}, ... ] */
    private static JsonArray toPairs(JsonObject byVideo) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonElement> e : byVideo.entrySet()) {
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject().deepCopy();
                o.addProperty("video", Integer.parseInt(e.getKey()));
                out.add(o);
            }
        }
        return out;
    }

    private static String base(RecordedRequest r) {
        return "http://" + r.header("host") + "/";
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private byte[] file(String name) throws IOException {
        return Files.readAllBytes(new File(dir, name).toPath());
    }

    private static String type(String name) {
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".ts")) return "video/mp2t";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".png")) return "image/png";
        return name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
    }

    private static StubServer.Reply html(String body) {
        return new StubServer.Reply(200, "text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** The user the favourites belong to: the signed user id, else the device. */
    private static String owner(RecordedRequest r) {
        return empty(r.header("u")) ? "d:" + r.header("d") : r.header("u");
    }

    private Map<String, Object> bean(RecordedRequest r, JsonObject v) {
        String pic = base(r) + "media/file/" + str(v, "pic");
        return map("id", v.get("id").getAsInt(), "title", str(v, "title"), "type", v.get("type").getAsInt(),
                "release_time", str(v, "release_time"), "score", v.get("score").getAsDouble(),
                "latest", v.getAsJsonArray("episodes").size(), "episode_cnt", v.get("episode_cnt").getAsInt(),
                "pic_v", pic, "pic_h", pic, "grade", v.has("grade") ? v.get("grade").getAsInt() : 0, "tag", str(v, "tag"),
                "genre", str(v, "genre"), "desc", str(v, "desc"));
    }

    private Map<String, Object> page(RecordedRequest r, List<JsonObject> found, int pageNum, int size) {
        List<Object> items = new ArrayList<>();
        int from = Math.max(0, (pageNum - 1) * size);
        for (int i = from; i < Math.min(found.size(), from + size); i++) items.add(bean(r, found.get(i)));
        return map("totalpages", (found.size() + size - 1) / size, "currpages", pageNum, "videos", items);
    }

    private Object hotwords(RecordedRequest r) {
        JsonElement words = s.readJson("video/hotwords.json").getAsJsonObject().get(r.param("type"));
        List<Object> out = new ArrayList<>();
        if (words != null) {
            for (JsonElement w : words.getAsJsonArray()) {
                out.add(map("hotword", w.getAsString(), "media_type", toInt(r.param("type"), 0)));
            }
        }
        return map("hotwords", out);
    }

    private Object search(RecordedRequest r) {
        String kw = r.param("keywords") == null ? "" : r.param("keywords").trim();
        List<Object> out = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            String text = str(v, "title") + " " + str(v, "actors") + " " + str(v, "directors") + " " + str(v, "genre");
            if (kw.isEmpty() || !text.contains(kw)) continue;
            Map<String, Object> b = bean(r, v);
            b.put("genre", str(v, "genre").split("/"));
            out.add(b);
        }
        return map("videos", out);
    }

    private Object list(RecordedRequest r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos.values()) {
            boolean ok = true;
            for (String key : new String[]{"area", "year", "genre", "type"}) {
                String want = r.param(key);
                if (empty(want) || "0".equals(want)) continue;
                String have = str(v, key);
                ok &= "genre".equals(key) ? ("/" + have + "/").contains("/" + want + "/") : have.equals(want);
            }
            if (ok) found.add(v);
        }
        return page(r, found, Math.max(1, toInt(r.param("page"), 1)), Math.max(1, toInt(r.param("size"), 10)));
    }

    private Object detail(RecordedRequest r) {
        JsonObject v = videos.get(toInt(r.param("id"), -1));
        if (v == null) return map();
        Map<String, Object> b = bean(r, v);
        Set<Integer> favs = favors.get(owner(r));
        b.put("favor", favs != null && favs.contains(v.get("id").getAsInt()) ? 1 : 0);
        for (String k : new String[]{"directors", "actors", "area", "intro"}) b.put(k, str(v, k));
        b.put("download", 1);
        List<Object> eps = new ArrayList<>();
        for (JsonElement e : v.getAsJsonArray("episodes")) {
            JsonObject ep = e.getAsJsonObject();
            int seg = ep.get("seg").getAsInt();
            eps.add(map("id", ep.get("id").getAsInt(), "seg", seg, "segTitle", "第" + seg + "集",
                    "title", str(ep, "title"), "pic", ep.has("pic") ? str(ep, "pic") : null, "tag", "",
                    "type", v.get("type").getAsInt()));
        }
        b.put("episodes", eps);
        return map("video", b);
    }

    private Object urls(RecordedRequest r) {
        int eid = toInt(r.param("eid"), -1);
        JsonObject ep = episodes.get(eid);
        List<Object> addrs = new ArrayList<>();
        if (ep != null) {
            JsonArray sources = ep.getAsJsonArray("sources");
            for (int k = 0; k < sources.size(); k++) {
                JsonObject src = sources.get(k).getAsJsonObject();
                addrs.add(map("id", k, "site", str(src, "site"), "seg", ep.get("seg").getAsString(),
                        "url", base(r) + "media/src/" + eid + "/" + k + ".html", "web", base(r) + "media/share/index.html",
                        "mode", 1, "no_dl", src.has("no_dl") ? src.get("no_dl").getAsInt() : 0,
                        "order", src.get("order").getAsInt(), "skip", 0));
            }
        }
        return map("addrs", addrs);
    }

    private Object related(RecordedRequest r) {
        JsonObject v = videos.get(toInt(r.param("id"), -1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : videos.values()) {
            if (v == null || o == v) continue;
            for (String g : str(v, "genre").split("/")) {
                if (("/" + str(o, "genre") + "/").contains("/" + g + "/")) {
                    found.add(o);
                    break;
                }
            }
        }
        return page(r, found, 1, 20);
    }

    private Object plot(RecordedRequest r) {
        JsonObject v = videos.get(toInt(r.param("id"), -1));
        int seg = toInt(r.param("seg"), -1);
        if (v != null) {
            for (JsonElement e : v.getAsJsonArray("episodes")) {
                JsonObject ep = e.getAsJsonObject();
                if (ep.get("seg").getAsInt() == seg) {
                    return map("title", str(v, "title") + " 第" + seg + "集", "content", str(ep, "plot"));
                }
            }
        }
        return map("title", "", "content", "");
    }

    private Object favor(RecordedRequest r, boolean add) {
        int id = toInt(r.param("id"), -1);
        if (!videos.containsKey(id)) return null;
        Set<Integer> favs = favors.computeIfAbsent(owner(r), k -> new LinkedHashSet<>());
        if (add) favs.add(id);
        else favs.remove(id);
        return map();
    }

    private Object favorites(RecordedRequest r) {
        List<Integer> ids = new ArrayList<>(favors.getOrDefault(owner(r), new LinkedHashSet<>()));
        java.util.Collections.reverse(ids);
        int size = Math.max(1, toInt(r.param("size"), 10)), from = (Math.max(1, toInt(r.param("page"), 1)) - 1) * size;
        List<Object> out = new ArrayList<>();
        for (int i = from; i < Math.min(ids.size(), from + size); i++) {
            JsonObject v = videos.get(ids.get(i));
            Map<String, Object> b = bean(r, v);
            out.add(map("id", b.get("id"), "title", b.get("title"), "pic_h", b.get("pic_h"), "pic_v", b.get("pic_v"),
                    "type", b.get("type"), "release_time", b.get("release_time"), "score", b.get("score")));
        }
        return map("favorites", out);
    }

    private void addComment(int video, String author, String text, double created) {
        List<Map<String, Object>> list = comments.computeIfAbsent(video, k -> new ArrayList<>());
        list.add(0, map("id", nextCommentId++, "parent", 0, "text", text, "author", author, "website", null,
                "created", created, "likes", 0, "dislikes", 0, "total_replies", 0, "headimg", ""));
    }

    /** The video id in a thread uri ("http://…/media/?id=101"). */
    private static int videoOfUri(JsonObject body) {
        String uri = str(body, "uri");
        return toInt(uri.substring(uri.indexOf("id=") + 3), -1);
    }

    private Object comments(RecordedRequest r) {
        List<Map<String, Object>> list = comments.getOrDefault(videoOfUri(JsonParser.parseString(r.body).getAsJsonObject()),
                new ArrayList<>());
        return map("total_replies", list.size(), "hidden_replies", 0, "likes", 0, "replies", list);
    }

    private Object newComment(RecordedRequest r) {
        JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
        int video = videoOfUri(body);
        if (!videos.containsKey(video) || str(body, "text").trim().isEmpty()) return null;
        addComment(video, str(body, "author"), str(body, "text"), System.currentTimeMillis() / 1000.0);
        return comments.get(video).get(0);
    }

    /** The danmaku of one video/seg between begin and begin+step seconds, as a bilibili-style document. */
    private Object fetchDanmaku(RecordedRequest r) {
        int begin = toInt(r.param("begin"), 0), step = toInt(r.param("step"), 300);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><i>");
        int id = 0;
        for (Map<String, String> d : danmaku) {
            double t = Double.parseDouble(d.get("show_time"));
            if (!d.get("videoid").equals(r.param("videoid")) || !d.get("seg").equals(r.param("seg"))
                    || t < begin || t >= begin + step) continue;
            String text = d.get("text").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            sb.append("<d p=\"").append(t).append(',').append(d.get("type")).append(',').append(d.get("size"))
                    .append(',').append(d.get("color")).append(",0,0,0,").append(++id).append("\">").append(text)
                    .append("</d>");
        }
        return new StubServer.Reply(200, "text/xml; charset=utf-8", sb.append("</i>").toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    // ---- the source sites ----

    private static String mediaUrl(RecordedRequest r, String name) {
        return base(r) + "media/file/" + name;
    }

    /** Where a line without "to" resolves to: the short clip and playlist. */
    private static final JsonObject DEFAULT_TARGETS = JsonParser.parseString(
            "{\"m3u8\": \"media/file/index.m3u8\", \"mp4\": \"media/file/clip.mp4\"}").getAsJsonObject();

    /** Where a line resolves to: the paths its "to" names on this server ("p2p#" kept in front), else the defaults. */
    private static Map<String, String> targets(RecordedRequest r, JsonObject src) {
        JsonObject to = src.has("to") ? src.getAsJsonObject("to") : DEFAULT_TARGETS;
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : to.entrySet()) {
            out.put(e.getKey(), e.getValue().getAsString().replaceFirst("^(p2p#)?", "$1" + base(r)));
        }
        return out;
    }

    private Object sourcePage(RecordedRequest r, JsonObject src, String vid) throws Exception {
        Map<String, Object> data;
        switch (src.get("kind").getAsString()) {
            case "aes":
                String key = StubServer.md5("aes" + vid).substring(0, 16);
                data = map("type", "aes", "key", key);
                for (Map.Entry<String, String> u : targets(r, src).entrySet()) data.put(u.getKey(), aes(u.getValue(), key));
                break;
            case "rc4":
                data = map("type", "rc4", "api", base(r) + "media/src/resolve/", "vid", vid);
                break;
            default:
                String list = new String(file("media/index.m3u8"), StandardCharsets.UTF_8)
                        .replaceAll("(?m)^(seg\\d+\\.ts)$", mediaUrl(r, "$1"));
                data = map("type", "inline", "vid", vid, "m3u8", list);
        }
        return html("<div id=\"player\"></div><script>var player_data = " + StubServer.GSON.toJson(data)
                + ";</script>");
    }

    /** The RC4 site's resolve call: needs the page as Referer and vid signed with RC4; answers the URLs RC4-encrypted. */
    private Object resolve(RecordedRequest r) throws Exception {
        String vid = signedVid(r);
        if (vid == null || !lines.containsKey(vid)) {
            return map("code", 403);
        }
        String key = StubServer.md5("rc4" + vid).substring(0, 8);
        String urls = StubServer.GSON.toJson(targets(r, lines.get(vid)));
        return map("code", 0, "key", key,
                "data", Base64.getEncoder().encodeToString(rc4(urls.getBytes(StandardCharsets.UTF_8), key)));
    }

    /**
     * The vid of an RC4 resolve call (its body read as a form, whatever the content type) when the page came as
     * Referer and sign is vid RC4-encrypted with itself, else null.
     */
    static String signedVid(RecordedRequest r) throws Exception {
        Map<String, String> form = RecordedRequest.parse(r.body);
        String vid = form.get("vid");
        if (vid == null || r.header("referer").isEmpty()
                || !Base64.getEncoder().encodeToString(rc4(vid.getBytes(StandardCharsets.UTF_8), vid)).equals(form.get("sign"))) {
            return null;
        }
        return vid;
    }

    private static String aes(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] rc4(byte[] in, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] st = new int[256];
        for (int i = 0; i < 256; i++) st[i] = i;
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + st[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = st[i]; st[i] = st[j]; st[j] = t;
        }
        byte[] out = new byte[in.length];
        for (int n = 0, x = 0, y = 0; n < in.length; n++) {
            x = (x + 1) & 0xff;
            y = (y + st[x]) & 0xff;
            int t = st[x]; st[x] = st[y]; st[y] = t;
            out[n] = (byte) (in[n] ^ st[(st[x] + st[y]) & 0xff]);
        }
        return out;
    }
}

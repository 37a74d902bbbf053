// Stand-in for the app's back-end servers (ServerConfig/VideoConfig base URLs, the article host, Baidu's IP location):
// answers the paths the app calls from the data in stubs/server/data and the state it keeps, on 127.0.0.1.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String JSON = "application/json; charset=utf-8";
    private static final String SALT = "Androidai4ustv";

    /** Answers one request: an entity (enveloped on api paths), or a Reply. */
    public interface Handler {
        Object handle(RecordedRequest r) throws Exception;
    }

    public static class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object o) {
            return new Reply(200, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String s) {
            return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final File dataDir;
    private final JsonObject settings;
    private final Map<String, Handler> apis = new HashMap<>();
    private final Map<String, Handler> raws = new HashMap<>();
    private final Map<String, List<RecordedRequest>> recorded = new HashMap<>();
    private final Map<String, ArrayDeque<Reply>> nextAnswers = new HashMap<>();
    private final CommonHandlers common;
    final UserHandlers users;
    private HttpServer server;
    private ExecutorService pool;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
        JsonElement s = readJson("settings.json");
        settings = s.isJsonObject() ? s.getAsJsonObject() : new JsonObject();
        common = new CommonHandlers(this);
        users = new UserHandlers(this);
        new VideoHandlers(this, dataDir);
        new AppHandlers(this);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        if (server == null) return;
        server.stop(0);
        pool.shutdownNow();
        server = null;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public String lastSmsCode(String mobile) {
        synchronized (this) {
            return users.lastSmsCode(mobile);
        }
    }

    public void setIpCity(String city) {
        common.ipCity = city;
    }

    /** The next request on path gets HTTP 500. */
    public void failNext(String path) {
        answerNext(path, 500, "");
    }

    /**
     * The next request on path gets this status and body as they are (e.g. {"code":-1,"crypto":0} or no JSON); a
     * second call answers the request after it.
     */
    public synchronized void answerNext(String path, int status, String body) {
        nextAnswers.computeIfAbsent(norm(path), k -> new ArrayDeque<>()).add(new Reply(status, JSON, body.getBytes(StandardCharsets.UTF_8)));
    }

    public synchronized List<RecordedRequest> requests(String path) {
        List<RecordedRequest> list = recorded.get(norm(path));
        return list == null ? Collections.<RecordedRequest>emptyList() : new ArrayList<>(list);
    }

    public synchronized RecordedRequest lastRequest(String path) {
        List<RecordedRequest> list = recorded.get(norm(path));
        return list == null ? null : list.get(list.size() - 1);
    }

    /** A signed path answering in the envelope the app's converter reads. */
    void api(String method, String path, Handler h) {
        apis.put(method + " " + norm(path), h);
    }

    /** A path answering raw (a Reply, or an object sent as JSON), unsigned. */
    void raw(String method, String path, Handler h) {
        raws.put(method + " " + norm(path), h);
    }

    JsonElement setting(String key) {
        JsonElement e = settings.get(key);
        return e == null ? JsonNull.INSTANCE : e;
    }

    JsonElement readJson(String name) {
        File f = new File(dataDir, name);
        if (!f.isFile()) return JsonNull.INSTANCE;
        try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + f, e);
        }
    }

    static String norm(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean signed(RecordedRequest r) {
        String n;
        try {
            n = URLDecoder.decode(r.header("n"), "UTF-8");
        } catch (Exception e) {
            return false;
        }
        String s = md5(r.header("t") + SALT + r.header("v") + r.header("c") + n + r.header("u") + r.header("d"));
        return s.equalsIgnoreCase(r.header("s"));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            RecordedRequest r = new RecordedRequest(ex);
            synchronized (this) {
                recorded.computeIfAbsent(r.path, k -> new ArrayList<>()).add(r);
                reply = nextAnswers.containsKey(r.path) ? nextAnswers.get(r.path).poll() : null;
            }
            if (reply == null) reply = answer(r);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(RecordedRequest r) throws Exception {
        String key = r.method + " " + r.path;
        Handler h = apis.get(key);
        if (h != null) {
            if (!signed(r)) return Reply.json(map("code", -1, "crypto", 0));
            Object entity;
            synchronized (this) {
                entity = h.handle(r);
            }
            return Reply.json(entity == null ? map("code", 0, "crypto", 0)
                    : map("code", 1, "crypto", 0, "data", GSON.toJson(entity)));
        }
        h = raws.get(key);
        if (h != null) {
            Object o;
            synchronized (this) {
                o = h.handle(r);
            }
            return o instanceof Reply ? (Reply) o : Reply.json(o);
        }
        Reply file = "GET".equals(r.method) ? file(r.path) : null;
        return file != null ? file : Reply.text(404, "Not Found");
    }

    /** Files under data/www, served as they are. */
    private Reply file(String path) throws IOException {
        File root = new File(dataDir, "www").getCanonicalFile();
        File f = new File(root, path).getCanonicalFile();
        if (!f.isFile() || !f.getPath().startsWith(root.getPath() + File.separator)) return null;
        String name = f.getName(), ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type;
        switch (ext) {
            case "html": type = "text/html; charset=utf-8"; break;
            case "json": type = JSON; break;
            case "js": type = "application/javascript"; break;
            case "png": type = "image/png"; break;
            case "jpg": type = "image/jpeg"; break;
            default: type = "application/octet-stream";
        }
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    public static void main(String[] args) throws IOException {
        final StubServer s = new StubServer(new File(args.length > 0 ? args[0] : "stubs/server/data"));
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
    }
}

// Stand-in for the P2P tracker (P2pConfig.defaultAnnounce): POST /announce {"token","channel",...} registers a peer
// under its channel and answers {"id":"<new peer id>","peers":[{"id":...}]} with the channel's other peers; on 127.0.0.1.
package stubserver.p2p;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Tracker {
    private static final int MAX_PEERS = 10;

    private final Set<String> tokens;
    private final Map<String, List<String>> channels = new HashMap<>();
    private HttpServer server;

    /** Only announces carrying one of these tokens are accepted (403 otherwise). */
    public Tracker(String... tokens) {
        this.tokens = new HashSet<>(Arrays.asList(tokens));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/announce", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public String announceUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/announce";
    }

    /** Registers a new peer on the channel; returns its id and the channel's latest other peers, or null for a bad token. */
    public synchronized Map<String, Object> announce(String token, String channel) {
        if (!tokens.contains(token) || channel == null) return null;
        List<String> ids = channels.computeIfAbsent(channel, k -> new ArrayList<>());
        List<Map<String, String>> peers = new ArrayList<>();
        for (int i = ids.size() - 1; i >= 0 && peers.size() < MAX_PEERS; i--) {
            peers.add(java.util.Collections.singletonMap("id", ids.get(i)));
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        ids.add(id);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", id);
        answer.put("peers", peers);
        return answer;
    }

    public synchronized List<String> peers(String channel) {
        List<String> ids = channels.get(channel);
        return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 405;
        String body = "";
        if ("POST".equals(ex.getRequestMethod())) {
            JsonObject req = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            Map<String, Object> answer = req == null || !req.has("token") || !req.has("channel") ? null
                    : announce(req.get("token").getAsString(), req.get("channel").getAsString());
            status = answer == null ? 403 : 200;
            body = answer == null ? "{\"error\":\"bad token\"}" : new Gson().toJson(answer);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

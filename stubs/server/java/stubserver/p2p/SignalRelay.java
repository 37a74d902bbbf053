// Stand-in for the P2P signalling server (P2pConfig.defaultWsSignalerAddr): a WebSocket relay on 127.0.0.1.
// A peer connects as ws://.../?id=<peerId>; {"to_peer_id":X,"action":"signal","data":D} from peer P reaches X as
// {"action":"signal","from_peer_id":P,"data":D}; a message for a peer that is not connected is dropped.
package stubserver.p2p;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SignalRelay extends WebSocketServer {

    private final Map<String, WebSocket> peers = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    public SignalRelay() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    public void startAndWait() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("relay did not start");
    }

    public String address() {
        return "ws://127.0.0.1:" + getPort() + "/";
    }

    public boolean isConnected(String peerId) {
        return peers.containsKey(peerId);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String query = URI.create(handshake.getResourceDescriptor()).getQuery();
        String id = null;
        for (String kv : query == null ? new String[0] : query.split("&")) {
            if (kv.startsWith("id=")) id = kv.substring(3);
        }
        if (id == null || id.isEmpty()) {
            conn.close(1008, "no id");
            return;
        }
        conn.setAttachment(id);
        peers.put(id, conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String id = conn.getAttachment();
        if (id != null) peers.remove(id, conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
        if (!msg.has("action") || !"signal".equals(msg.get("action").getAsString()) || !msg.has("to_peer_id")) return;
        WebSocket target = peers.get(msg.get("to_peer_id").getAsString());
        if (target == null || !target.isOpen()) return;
        JsonObject out = new JsonObject();
        out.addProperty("action", "signal");
        out.addProperty("from_peer_id", (String) conn.getAttachment());
        out.add("data", msg.get("data"));
        target.send(out.toString());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }
}

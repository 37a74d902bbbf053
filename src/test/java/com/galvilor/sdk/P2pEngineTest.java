/*
 * Runs the P2P engine end to end against a local HTTP origin, tracker and signal relay, all
 * started fresh before each test and stopped after it. Most tests build an engine with initEngine,
 * turn a stream URL into a local proxy playlist with parseStreamUrl, fetch its segments through
 * the player client, then compare the bytes with the files under WWW and count the requests the
 * origin saw. Other tests reach into engine.session.tracker, or build DataChannelPeer objects on
 * it directly, to exercise peer timeouts, piece joining, critical requests and the signaler's
 * reconnect loop. The P2pConfig defaults are set in setUp, so they are in place before any test
 * builds an engine.
 */
package com.galvilor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.p2p.scheduler.DataChannelPeer;
import app.signal.SignalerClient;
import app.signal.SignalerListener;
import com.galvilor.core.segment.SegmentLoadListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.StubServer;
import stubserver.p2p.SignalRelay;
import stubserver.p2p.Tracker;
import testsupport.Stub;

@RunWith(RobolectricTestRunner.class)
public class P2pEngineTest {
    /**
     * One token is shared by the tracker built in setUp, every engine, and the direct announce in
     * the signaling test.
     */
    private static final String TOKEN = "YOUR_P2P_TOKEN";
    /**
     * Expected segment bytes: the origin serves stubs/server/data, so a file here matches the
     * origin path p2p/<name>.
     */
    private static final File WWW = new File("stubs/server/data/www/p2p");

    /**
     * Acts as the player; the long read timeout keeps a call open while the proxy waits on the
     * origin or on peers.
     */
    private final OkHttpClient player = new OkHttpClient.Builder().readTimeout(90, TimeUnit.SECONDS).build();
    private StubServer origin;
    private Tracker tracker;
    private SignalRelay relay;

    @Before
    public void setUp() throws Exception {
        origin = new StubServer(new File("stubs/server/data"));
        origin.start();
        tracker = new Tracker(TOKEN);
        tracker.start();
        relay = new SignalRelay();
        relay.startAndWait();
        // Assigned only after the servers have started, because their addresses are known only
        // then.
        P2pConfig.defaultAnnounce = tracker.announceUrl();
        P2pConfig.defaultWsSignalerAddr = relay.address();
    }

    @After
    public void tearDown() throws Exception {
        // All three are stopped so that the next setUp can start new ones.
        origin.stop();
        tracker.stop();
        relay.stop();
    }

    private Response get(String url) throws Exception {
        // Each request carries this User-Agent, which the first test expects to reach the origin
        // through the proxy.
        return player.newCall(new Request.Builder().url(url).header("User-Agent", "IjkPlayer").build()).execute();
    }

    private List<String> segmentsOf(String playlistUrl) throws Exception {
        List<String> list = new ArrayList<>();
        try (Response r = get(playlistUrl)) {
            assertEquals(200, r.code());
            for (String line : r.body().string().split("\n")) {
                if (!line.isEmpty() && !line.startsWith("#")) list.add(URI.create(playlistUrl).resolve(line).toString());
            }
        }
        return list;
    }

    private byte[] file(String name) throws Exception {
        return Files.readAllBytes(new File(WWW, name).toPath());
    }

    /**
     * Asserts 200, so a failed fetch fails at the request rather than at the byte comparison;
     * tests also call it just to prime caches.
     */
    private byte[] play(String segmentUrl) throws Exception {
        try (Response r = get(segmentUrl)) {
            assertEquals(200, r.code());
            return r.body().bytes();
        }
    }

    @Test
    public void playsP2pSourceThroughProxyAndHttpLoader() throws Exception {
        P2pEngine engine = P2pEngine.initEngine(RuntimeEnvironment.getApplication(), TOKEN, new P2pConfig.Builder().logEnabled(true).build());
        // what PlayController.getPlayUrl hands over for "p2p#<url>"
        String url = engine.parseStreamUrl(origin.baseUrl() + "p2p/index.m3u8");
        // The proxy URL keeps the playlist name but moves the stream onto the local host.
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/index.m3u8"));

        List<String> segments = segmentsOf(url);
        assertEquals(3, segments.size());
        // The proxy renames segments (0-1.ts), while the origin still sees seg1.ts; both naming
        // schemes are checked.
        assertTrue(segments.get(0), segments.get(0).endsWith("/0-1.ts"));
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(file("seg" + (i + 1) + ".ts"), play(segments.get(i)));
            // Exactly one origin request after each play shows that the proxy fetched the segment
            // once and did not fetch it twice.
            assertEquals(1, origin.requests("p2p/seg" + (i + 1) + ".ts").size());
        }
        assertEquals("IjkPlayer", origin.lastRequest("p2p/seg1.ts").header("User-Agent"));
        // A non-HTTP URL comes back unchanged.
        assertEquals("rtmp://live.example/a", engine.parseStreamUrl("rtmp://live.example/a"));
    }

    @Test
    public void segmentAskedAgainComesFromCacheAndDiskKeepsUpToItsSize() throws Exception {
        // one segment in memory, about two on disk
        P2pConfig config = new P2pConfig.Builder().memoryCacheCountLimit(1).maxBufferSize(5000).build();
        P2pEngine engine = P2pEngine.initEngine(RuntimeEnvironment.getApplication(), TOKEN, config);
        List<String> segments = segmentsOf(engine.parseStreamUrl(origin.baseUrl() + "p2p/index.m3u8"));
        for (String s : segments) play(s);
        Thread.sleep(500); // the HTTP callback stores the segment just after handing it over

        // Replays go newest first, so that the refetch of seg1 at the end, which may be stored
        // again, cannot push seg2 or seg3 out before they are checked.
        assertArrayEquals(file("seg3.ts"), play(segments.get(2)));   // memory
        assertArrayEquals(file("seg2.ts"), play(segments.get(1)));   // disk
        // Counts still at 1 prove that both replays were served without the origin.
        assertEquals(1, origin.requests("p2p/seg3.ts").size());
        assertEquals(1, origin.requests("p2p/seg2.ts").size());
        assertArrayEquals(file("seg1.ts"), play(segments.get(0)));   // dropped from disk: HTTP again
        // Two requests: the first play and the refetch after seg1 left both caches.
        assertEquals(2, origin.requests("p2p/seg1.ts").size());
    }

    @Test
    public void announcesSignalsDropsUnopenedPeerAndReportsFailedSegment() throws Exception {
        P2pEngine engine = P2pEngine.initEngine(RuntimeEnvironment.getApplication(), TOKEN, new P2pConfig.Builder().build());
        String stream = origin.baseUrl() + "p2p/gap.m3u8";
        // another viewer of the same stream, connected to the relay
        String other = (String) tracker.announce(TOKEN, stream).get("id");
        BlockingQueue<String> toOther = new LinkedBlockingQueue<>();
        // The relay routes by the id given in the query, so messages to that peer land in toOther.
        WebSocketClient otherClient = new WebSocketClient(URI.create(relay.address() + "?id=" + other)) {
            @Override public void onOpen(ServerHandshake h) { }
            @Override public void onMessage(String s) { toOther.add(s); }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception e) { }
        };
        assertTrue(otherClient.connectBlocking(5, TimeUnit.SECONDS));

        List<String> segments = segmentsOf(engine.parseStreamUrl(stream));
        // The offer follows from the engine's own announce, which parseStreamUrl triggers.
        String offer = toOther.poll(10, TimeUnit.SECONDS);
        assertNotNull("no offer relayed", offer);
        List<String> announced = tracker.peers(stream);
        assertEquals(2, announced.size());
        JSONObject msg = JSON.parseObject(offer);
        // Index 1 is the engine, per the announce order above, so the offer must come from it.
        assertEquals(announced.get(1), msg.getString("from_peer_id"));
        assertEquals("offer", msg.getJSONObject("data").getString("type"));
        assertTrue(relay.isConnected(announced.get(1)));
        // The engine has taken the other viewer as its one peer, before any timeout.
        assertEquals(1, engine.session.tracker.getPeerCount());

        // the WebRTC stand-in never opens the channel: the 30 s open timeout drops the peer
        long end = System.currentTimeMillis() + 40000;
        while (engine.session.tracker.getPeerCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(200);
        assertEquals(0, engine.session.tracker.getPeerCount());
        // With no peers left, the first segment still plays over HTTP.
        assertArrayEquals(file("seg1.ts"), play(segments.get(0)));

        try (Response r = get(segments.get(1))) {
            // The second segment of gap.m3u8 maps to lost.ts, which the origin fails. The proxy
            // answers 503 only after three origin requests, as the next assertion counts.
            assertEquals(503, r.code());
        }
        assertEquals(3, origin.requests("p2p/lost.ts").size());
        otherClient.closeBlocking();
    }

    @Test
    public void playsWhenTheDiskCacheFolderCannotBeMade() throws Exception {
        // a file stands where the sessions' cache folders go
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p2p").createNewFile());
        P2pEngine engine = P2pEngine.initEngine(RuntimeEnvironment.getApplication(), TOKEN, new P2pConfig.Builder().build());
        List<String> segments = segmentsOf(engine.parseStreamUrl(origin.baseUrl() + "p2p/index.m3u8"));
        // Playback over HTTP must still work without the disk cache.
        assertArrayEquals(file("seg1.ts"), play(segments.get(0)));
    }

    @Test
    public void signalerReconnectsAfterEveryDrop() throws Exception {
        AtomicInteger opened = new AtomicInteger();
        AtomicInteger closed = new AtomicInteger();
        // The client connects to the default signaler address, which setUp has pointed at the
        // relay.
        SignalerClient client = new SignalerClient("viewer", new P2pConfig.Builder().build());
        client.setListener(new SignalerListener() {
            @Override public void onOpen() { opened.incrementAndGet(); }
            @Override public void onMessage(JSONObject message) { }
            @Override public void onClose() { closed.incrementAndGet(); }
        });
        assertTrue(client.connectBlocking(5, TimeUnit.SECONDS));
        for (int i = 1; i <= 8; i++) {
            // Code 1006 closes each relay connection abnormally, as a dropped network would.
            for (WebSocket c : relay.getConnections()) c.closeConnection(1006, "network lost");
            // Copied into a final local so the lambdas can use the loop count.
            final int drops = i;
            Stub.await(() -> closed.get() == drops);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the first reconnect delay
            // The initial connect counts as one open, so after drop i there are i+1 opens. For
            // example, after the third drop: closed 3, opened 4.
            Stub.await(() -> opened.get() == drops + 1);
        }
        client.close();
    }

    /** Peers of a running session, their data channels opened as the WebRTC stack reports it. */
    private List<DataChannelPeer> openPeers(int count) throws Exception {
        // Fetching the playlist starts the session, whose tracker the peers are attached to.
        P2pEngine engine = P2pEngine.initEngine(RuntimeEnvironment.getApplication(), TOKEN, new P2pConfig.Builder().build());
        segmentsOf(engine.parseStreamUrl(origin.baseUrl() + "p2p/index.m3u8"));
        List<DataChannelPeer> peers = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DataChannelPeer peer = new DataChannelPeer("local", "remote" + i, true, new P2pConfig.Builder().build(), engine.session.tracker, false, "ch");
            // Passing the peer's own channelKey reports that this peer's channel is open.
            peer.onChannelOpened(peer.channelKey);
            peers.add(peer);
        }
        return peers;
    }

    /**
     * Builds a message in the shape handleMessage reads: event name, segment id and sequence
     * number.
     */
    private static JSONObject event(String event, String segId, long sn) {
        JSONObject json = new JSONObject();
        json.put("event", event);
        json.put("seg_id", segId);
        json.put("sn", sn);
        return json;
    }

    @Test
    public void peerJoinsPiecesAtTheirLengthAndPeersWithoutWeightCompareEqual() throws Exception {
        List<DataChannelPeer> peers = openPeers(3);
        DataChannelPeer peer = peers.get(0);
        // 66536 bytes, sent as one 65536-byte piece and a 1000-byte last piece, matching
        // attachments 2.
        byte[] data = new byte[65536 + 1000]; // a full piece and a short last one
        // Bytes follow their index mod 256, so pieces joined in the wrong order or cut at the
        // wrong length would not match.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        JSONObject header = event("PIECE", "0-1", 1);
        header.put("size", data.length);
        header.put("attachments", 2);
        // The header comes first, so the peer knows the size and piece count before the binary
        // data arrives.
        peer.handleMessage(header);
        peer.onPieceData(ByteBuffer.wrap(Arrays.copyOfRange(data, 0, 65536)));
        peer.onPieceData(ByteBuffer.wrap(Arrays.copyOfRange(data, 65536, data.length)));
        assertArrayEquals(data, peer.joinPieces());

        // Two peers with no weight set must compare equal.
        assertEquals(0, peers.get(1).compareTo(peers.get(2)));
        for (DataChannelPeer p : peers) p.close();
    }

    @Test
    public void criticalRequestFailsAtItsOwnTimeoutAndLeavesThePeerAvailable() throws Exception {
        DataChannelPeer peer = openPeers(1).get(0);
        List<String> failed = new CopyOnWriteArrayList<>();
        SegmentLoadListener listener = new SegmentLoadListener() {
            @Override public void onFailure(String segId) { failed.add(segId); }
            @Override public void onSuccess(byte[] data, String contentType) { }
        };
        peer.startCriticalRequest("0-1", 1, listener, 300);
        peer.handleMessage(event("PIECE_NOT_FOUND", "0-1", 1));
        // Checked without waiting: PIECE_NOT_FOUND fails the request at once, well before its 300
        // ms timeout.
        assertEquals(Arrays.asList("0-1"), failed);

        long start = System.currentTimeMillis();
        peer.startCriticalRequest("0-2", 2, listener, 2000); // never answered
        // Stub.await allows 10 s, enough for the 2000 ms timeout to fire.
        Stub.await(() -> failed.size() == 2);
        assertTrue(System.currentTimeMillis() - start >= 2000);
        // A timed-out request must not leave the peer marked busy.
        assertTrue(peer.isAvailable());
        peer.close();
    }
}

/*
 * Announces this node to the tracker on a background thread, then connects to the signaling server
 * with the id the tracker returns. Once signaling is open, it offers a connection to each peer
 * from the announce reply and answers offers from others. Every connection is kept in a concurrent
 * map keyed by remote id. Channel events then drive the scheduler: an open channel gets our
 * completed segment numbers, a bitfield registers the peer, and a close or failure drops it.
 * stop() and announce() share a lock, so a signaler either never connects after stop or is closed
 * by it.
 */
package com.galvilor.core.tracking;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galvilor.sdk.P2pConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.p2p.scheduler.DataChannelPeer;
import app.p2p.scheduler.P2pScheduler;
import app.p2p.scheduler.TrackerCallback;
import app.signal.SignalerClient;
import app.signal.SignalerListener;
import common.core.base.util.HttpClientHolder;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import vendor.logging.core.Logger;
import vendor.util.collection.LongList;

/**
 * 向tracker登记本节点，连接信令服务器，与tracker给出的peer建立DataChannelPeer，
 * 通道打开并收到BITFIELD后交给P2pScheduler
 */
public class TrackerClient implements TrackerCallback, SignalerListener {

    private final String token;
    private final String channel;
    private final P2pConfig config;
    private final P2pScheduler scheduler;
    private final Map<String, DataChannelPeer> peers = new ConcurrentHashMap<>();
    /**
     * Filled from the announce reply before the signaler connects, so onOpen sees the full list.
     */
    private final List<String> trackerPeers = new ArrayList<>();
    /**
     * Our id from the tracker; announce sets it on its own thread, and createPeer reads it later.
     */
    private volatile String peerId;
    private volatile SignalerClient signaler;
    private volatile boolean stopped;

    public TrackerClient(String token, String channel, P2pConfig config, P2pScheduler scheduler) {
        this.token = token;
        this.channel = channel;
        this.config = config;
        this.scheduler = scheduler;
    }

    /**
     * Returns at once; the blocking HTTP announce runs on a thread named p2p-tracker.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                announce();
            }
        }, "p2p-tracker").start();
    }

    private void announce() {
        JSONObject body = new JSONObject();
        body.put("token", token);
        body.put("channel", channel);
        body.put("platform", "ANDROID");
        // The same live flag is also passed to each DataChannelPeer.
        body.put("live", TrackingConfig.isLive());
        Request request = new Request.Builder().url(config.getAnnounce())
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        // try-with-resources closes the response on every path; a failure here is only logged.
        try (Response response = HttpClientHolder.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Logger.error("announce failed: HTTP %d", response.code());
                return;
            }
            JSONObject json = JSON.parseObject(response.body().string());
            peerId = json.getString("id");
            JSONArray list = json.getJSONArray("peers");
            // A missing peers array leaves trackerPeers empty.
            for (int i = 0; list != null && i < list.size(); i++) {
                trackerPeers.add(list.getJSONObject(i).getString("id"));
            }
            Logger.info("announced as %s, tracker peers %d", peerId, trackerPeers.size());
            SignalerClient client = new SignalerClient(peerId, config);
            client.setListener(this);
            synchronized (this) {
                // stop() takes the same lock. If stop came first, nothing connects; if this block
                // ran first, stop later sees the signaler and closes it.
                if (stopped) return;
                signaler = client;
                client.connect();
            }
        } catch (Exception e) {
            Logger.error("announce failed: %s", e);
        }
    }

    public int getPeerCount() {
        // Counts every peer created, including ones whose channel is not open yet.
        return peers.size();
    }

    public void stop() {
        synchronized (this) {
            stopped = true;
        }
        // Iterates over a snapshot of the ids, because dropPeer removes entries from the map.
        for (String id : new ArrayList<>(peers.keySet())) {
            dropPeer(id);
        }
        if (signaler != null) {
            signaler.close();
        }
    }

    private DataChannelPeer createPeer(String remotePeerId, boolean initiator) {
        // initiator is true for peers we contact from the tracker list and false for peers that
        // sent us an offer. put replaces any entry under the same id, so callers check the map
        // first.
        DataChannelPeer peer = new DataChannelPeer(peerId, remotePeerId, initiator, config, this, TrackingConfig.isLive(), channel);
        peers.put(remotePeerId, peer);
        return peer;
    }

    private void dropPeer(String remotePeerId) {
        // Removing first makes a second close or failure callback for the same peer do nothing, so
        // the peer is closed and removed from the scheduler only once.
        DataChannelPeer peer = peers.remove(remotePeerId);
        if (peer != null) {
            Logger.info("drop peer %s", remotePeerId);
            peer.close();
            scheduler.removePeer(remotePeerId);
        }
    }

    // SignalerListener
    @Override
    public void onOpen() {
        for (String remote : trackerPeers) {
            // Peers already present, for example ones created from an incoming offer, are not
            // contacted again, and no peer is created after stop.
            if (!stopped && !peers.containsKey(remote)) {
                createPeer(remote, true);
            }
        }
    }

    @Override
    public void onMessage(JSONObject message) {
        String from = message.getString("from_peer_id");
        JSONObject data = message.getJSONObject("data");
        // Only signal actions that carry a sender and data are handled, and none are handled after
        // stop.
        if (!"signal".equals(message.getString("action")) || from == null || data == null || stopped) {
            return;
        }
        DataChannelPeer peer = peers.get(from);
        if (peer == null) {
            // An unknown sender is accepted only with an offer; any other signal for a peer not in
            // the map is dropped.
            if (!"offer".equals(data.getString("type"))) return;
            peer = createPeer(from, false);
        }
        peer.signal(data);
    }

    @Override
    public void onClose() {
    }

    // TrackerCallback
    @Override
    public void onDataChannelOpened(String remotePeerId) {
        // Asks the scheduler to send our completed segment numbers to the peer whose channel just
        // opened.
        scheduler.sendCompletedSNs(peers.get(remotePeerId));
    }

    @Override
    public void onDataChannelClosed(String remotePeerId) {
        dropPeer(remotePeerId);
    }

    @Override
    public void onDataChannelFailed(String remotePeerId) {
        dropPeer(remotePeerId);
    }

    @Override
    public void onPeerBitfield(String remotePeerId, JSONArray field) {
        DataChannelPeer peer = peers.get(remotePeerId);
        if (peer == null || field == null) return;
        peer.setPeerBitfield(field);
        // Example: a field of [12, 13, 15] becomes the list 12, 13, 15, and the peer joins the
        // scheduler with those segments.
        LongList snList = new LongList();
        for (int i = 0; i < field.size(); i++) {
            snList.add(field.getLong(i));
        }
        scheduler.addPeer(peer, snList);
    }

    @Override
    public void onRelayMessage(String remotePeerId, JSONObject signal) {
        // Read into a local once, so the null check and the send use the same signaler; a signal
        // that arrives before the signaler exists is dropped.
        SignalerClient client = signaler;
        if (client != null) {
            client.sendSignal(remotePeerId, signal);
        }
    }
}

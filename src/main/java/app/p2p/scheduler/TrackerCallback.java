/*
 * Reports per-peer channel open, close and failure, a peer's bitfield as a JSON array, and
 * signaling messages to relay for that peer.
 */
package app.p2p.scheduler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * DataChannelPeer向TrackerClient回报的通道事件
 */
public interface TrackerCallback {

    void onDataChannelOpened(String peerId);

    void onDataChannelClosed(String peerId);

    void onDataChannelFailed(String peerId);

    void onPeerBitfield(String peerId, JSONArray field);

    void onRelayMessage(String peerId, JSONObject signal);
}

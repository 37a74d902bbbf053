package app.p2p.scheduler;

import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;

/**
 * Receives a channel's open, close and failure events by channel key, its parsed JSON messages,
 * signaling messages to relay, and binary piece data.
 */
public interface SimpleChannelListener {

    void onChannelOpened(String channelKey);

    void onChannelClosed(String channelKey);

    void onChannelFailed(String channelKey);

    void handleMessage(JSONObject json);

    void relayMessage(JSONObject json);

    void onPieceData(ByteBuffer buffer);
}

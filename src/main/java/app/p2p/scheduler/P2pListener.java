/*
 * One callback carrying a peer id, a segment id and a sequence number.
 */
package app.p2p.scheduler;

/**
 * DataChannelPeer向调度器回报的事件
 */
public interface P2pListener {

    void onPeerSegmentIgnored(String peerId, String segId, long sn);
}

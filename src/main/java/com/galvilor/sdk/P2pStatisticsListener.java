/*
 * Callbacks reporting HTTP download, P2P download and P2P upload in kilobytes, plus the current
 * peer IDs.
 */
package com.galvilor.sdk;

import java.util.List;

/**
 * 下载/上传流量（KB）和当前peer列表
 */
public interface P2pStatisticsListener {

    void onHttpDownloaded(long kb);

    void onP2pDownloaded(long kb);

    void onP2pUploaded(long kb);

    void onPeers(List<String> peerIds);
}

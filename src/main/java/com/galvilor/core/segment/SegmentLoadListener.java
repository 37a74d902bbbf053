/*
 * Callback for one segment load; the success handler may throw IOException.
 */
package com.galvilor.core.segment;

import java.io.IOException;

/**
 * 一个切片的加载结果（HTTP或P2P）
 */
public interface SegmentLoadListener {

    void onFailure(String segId);

    void onSuccess(byte[] data, String contentType) throws IOException;
}

/*
 * Fetches a segment's bytes with an HTTP GET on the shared OkHttp client. load blocks until the
 * request finishes; loadAsync queues the request and lets SegmentCallback handle the reply. Both
 * paths copy only the Range and User-Agent entries from the given headers, treat a non-2xx status
 * as a failure and allow up to three attempts. On success they record the segment's duration with
 * BufferTimer and update Segment's shared default content type. The static retryCount is shared
 * state: load and loadAsync reset it, and SegmentCallback reads and increments it.
 */
package com.galvilor.core.segment;

import java.util.Map;

import app.p2p.buffer.BufferTimer;
import common.core.base.util.HttpClientHolder;
import support.logging.base.Logger;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通过OkHttp请求切片数据
 */
public class HttpLoader {

    static volatile int retryCount;
    /**
     * SegmentCallback checks this before calling its listener, so setting it silences results
     * while requests still run.
     */
    public static volatile boolean aborted;

    private static Request.Builder addHeaders(Request.Builder builder, Map<String, String> headers) {
        // headers must not be null; Range is sent under the name RANGE, replacing any earlier
        // value, while User-Agent is appended.
        if (headers.get("Range") != null) {
            builder = builder.header("RANGE", headers.get("Range"));
        }
        if (headers.get("User-Agent") != null) {
            builder = builder.addHeader("User-Agent", headers.get("User-Agent"));
        }
        return builder;
    }

    /**
     * 同步请求
     */
    public static Segment load(Segment segment, Map<String, String> headers) {
        OkHttpClient client = HttpClientHolder.getInstance().getClient();
        Logger.debug("httploader load segment url: " + segment.getUrlString());
        Request.Builder builder = new Request.Builder()
                .url(segment.getUrlString())
                .method("GET", null);

        builder = addHeaders(builder, headers);

        // The counter goes up before each call, so the loop makes at most three attempts, with
        // counts 1, 2 and 3.
        retryCount = 0;
        while (retryCount < 3) {
            retryCount++;
            Call call = client.newCall(builder.build());
            try {
                Response resp = call.execute();
                // Closing before throwing releases the response, and the catch below counts it as
                // a failed attempt.
                if (!resp.isSuccessful()) { resp.close(); throw new java.io.IOException("HTTP " + resp.code()); }
                // A successful response ends the loop and updates the
                // shared default content type.
                Segment.setDefaultContentType(resp.header("content-type", Segment.getDefaultContentType()));
                byte[] buffer = resp.body().bytes();
                Logger.debug("ts request response " + buffer.length);
                BufferTimer.getInstance().addBufferTime(segment.getDuration());
                segment.setBuffer(buffer);
                return segment;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn("HttpLoader loadSegment failed, retry " + retryCount);
            }
        }
        // After three failed attempts the segment comes back without a buffer and getBufLength
        // stays 0, which SegmentCache.saveSegment ignores.
        return segment;
    }

    /**
     * 异步请求
     */
    public static void loadAsync(Segment segment, Map<String, String> headers, SegmentLoadListener listener) {
        OkHttpClient client = HttpClientHolder.getInstance().getClient();
        Logger.debug("httploader load segment url: " + segment.getUrlString());
        Request.Builder builder = new Request.Builder()
                .url(segment.getUrlString())
                .method("GET", null);

        builder = addHeaders(builder, headers);

        Call call = client.newCall(builder.build());
        // Reset before enqueue for SegmentCallback, which retries while the count is below 2,
        // giving one first try plus two retries.
        retryCount = 0;
        call.enqueue(new SegmentCallback(client, listener, segment));
    }
}

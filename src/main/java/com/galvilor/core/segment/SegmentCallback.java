/*
 * Handles the reply to a request queued by HttpLoader.loadAsync and retries by enqueuing a copy of
 * the same request with this same callback. Network errors, non-2xx statuses and body read errors
 * all follow one retry rule driven by the static HttpLoader.retryCount, and once retries run out
 * the listener gets onFailure with the segment id. On success it updates Segment's default content
 * type, adds the segment's duration to BufferTimer and hands the bytes and content type to the
 * listener. While HttpLoader.aborted is set, the listener is not called.
 */
package com.galvilor.core.segment;

import java.io.IOException;

import app.p2p.buffer.BufferTimer;
import support.logging.base.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

final class SegmentCallback implements Callback {

    final OkHttpClient client;
    final SegmentLoadListener listener;
    final Segment segment;

    SegmentCallback(OkHttpClient client, SegmentLoadListener listener, Segment segment) {
        this.client = client;
        this.listener = listener;
        this.segment = segment;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();

        // loadAsync sets the count to 0, so with a limit of 2 there are at most three attempts:
        // the first try, then retries at counts 1 and 2.
        if (HttpLoader.retryCount < 2) {
            HttpLoader.retryCount++;
            Logger.warn("HttpLoader loadSegment failed, retry " + HttpLoader.retryCount);
            // An OkHttp Call runs only once, so a new Call is built from the original request,
            // keeping its URL and headers.
            client.newCall(call.request()).enqueue(this);
        } else {
            if (!HttpLoader.aborted) {
                listener.onFailure(segment.getSegId());
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // A non-2xx status is closed and turned into an IOException, so the catch below
            // applies the same retry rule.
            if (!response.isSuccessful()) { response.close(); throw new IOException("HTTP " + response.code()); }
            // The response's content type, or the current default when the header is absent,
            // becomes the new default and is sent to the listener.
            String contentType = response.header("content-type", Segment.getDefaultContentType());
            Segment.setDefaultContentType(contentType);
            byte[] buffer = response.body().bytes();
            Logger.debug("ts request response " + buffer.length + " segId " + segment.getSegId());
            // Buffer time is counted even when aborted suppresses the listener.
            BufferTimer.getInstance().addBufferTime(segment.getDuration());
            if (!HttpLoader.aborted) {
                // The bytes go only to the listener; unlike HttpLoader.load, segment.setBuffer is
                // not called here.
                listener.onSuccess(buffer, contentType);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (HttpLoader.retryCount < 2) {
                HttpLoader.retryCount++;
                Logger.warn("HttpLoader loadSegment failed, retry " + HttpLoader.retryCount);
                client.newCall(call.request()).enqueue(this);
            } else {
                if (!HttpLoader.aborted) {
                    listener.onFailure(segment.getSegId());
                }
            }
        }
    }
}

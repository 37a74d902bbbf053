/*
 * Loopback NanoHTTPD server that maps each request to the engine's current HlsSession. Names
 * ending in .m3u8 return rewritten playlists, and other names are served as segment bytes. Errors
 * become plain-text 404 or 503 responses.
 */
package com.galvilor.sdk;

import com.galvilor.core.segment.Segment;

import java.io.ByteArrayInputStream;

import fi.iki.elonen.NanoHTTPD;
import vendor.logging.core.Logger;

/**
 * 127.0.0.1上的HTTP代理：/p2p/<会话>/<名字>.m3u8 为改写后的播放列表，/p2p/<会话>/<segId>.ts 为切片
 */
class LocalProxy extends NanoHTTPD {

    private final P2pEngine engine;

    LocalProxy(P2pEngine engine) {
        // Port 0 lets the OS choose a free port, which is read back through getListeningPort.
        super("127.0.0.1", 0);
        this.engine = engine;
    }

    @Override
    public Response serve(IHTTPSession request) {
        String[] parts = request.getUri().split("/");
        // Read once so that a session swap during this request cannot mix two sessions.
        HlsSession session = engine.session;
        // /p2p/3/v0.m3u8 splits into "", p2p, 3 and v0.m3u8. A URL from an earlier session carries
        // an old id and gets 404.
        if (parts.length != 4 || !"p2p".equals(parts[1]) || session == null || !parts[2].equals(String.valueOf(session.id))) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        String name = parts[3];
        // NanoHTTPD stores header names in lower case.
        String userAgent = request.getHeaders().get("user-agent");
        try {
            if (name.endsWith(".m3u8")) {
                return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", session.playlist(name, userAgent));
            }
            // 1-102.ts gives segId 1-102. A name without a dot makes substring throw, which ends
            // in the 503 below.
            Segment segment = session.segment(name.substring(0, name.lastIndexOf('.')), userAgent);
            if (segment == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
            }
            byte[] data = segment.getBuffer();
            // A null buffer is the failure case described on HlsSession.segment.
            if (data == null) {
                return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, MIME_PLAINTEXT, "segment failed");
            }
            return newFixedLengthResponse(Response.Status.OK, segment.getContentType(), new ByteArrayInputStream(data), data.length);
        } catch (Exception e) {
            Logger.error("proxy %s failed: %s", name, e);
            return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, MIME_PLAINTEXT, String.valueOf(e));
        }
    }
}

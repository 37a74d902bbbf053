/*
 * Process-wide entry point. initEngine configures logging and starts one loopback proxy.
 * parseStreamUrl replaces the current HlsSession with a new numbered one and returns its proxy
 * playlist URL. LocalProxy reads the session field without locking, which is why it is volatile,
 * while init and parseStreamUrl are synchronized with each other.
 */
package com.galvilor.sdk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import app.config.LoggerSetup;
import app.p2p.scheduler.PeerFactory;
import fi.iki.elonen.NanoHTTPD;
import vendor.logging.core.Logger;

/**
 * P2P引擎入口：HLS地址经parseStreamUrl换成本机代理地址，代理改写播放列表，
 * 切片请求交给P2pScheduler（缓存、peer、再HTTP）
 */
public class P2pEngine {

    private static final P2pEngine instance = new P2pEngine();

    private String token;
    private P2pConfig config;
    private File cacheRoot;
    private LocalProxy proxy;
    private int sessionCount;
    volatile HlsSession session;

    public static P2pEngine initEngine(Context context, String token, P2pConfig config) {
        // Only the application context is passed on, so the singleton holds no shorter-lived
        // context.
        instance.init(context.getApplicationContext(), token, config);
        return instance;
    }

    public static P2pEngine getInstance() {
        return instance;
    }

    private synchronized void init(Context context, String token, P2pConfig config) {
        this.token = token;
        this.config = config;
        this.cacheRoot = new File(context.getCacheDir(), "p2p");
        // Drops adapters left by an earlier init before LoggerSetup configures logging again.
        com.orhanobut.logger.Logger.clearLogAdapters();
        new LoggerSetup(config.isLogEnabled(), config.getLogLevel(), false).init(context);
        PeerFactory.getInstance(context);
        // Re-initializing ends the running stream.
        stopSession();
        // The proxy is started only once. If start fails, proxy stays null, parseStreamUrl returns
        // URLs unchanged, and the next init tries again.
        if (proxy == null) {
            LocalProxy server = new LocalProxy(this);
            try {
                // The second argument true runs the server's threads as daemons.
                server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
                proxy = server;
            } catch (IOException e) {
                Logger.error("p2p proxy failed to start: %s", e);
            }
        }
    }

    /**
     * @return 本机代理上的播放地址；引擎未初始化或不是HLS地址时原样返回
     */
    public synchronized String parseStreamUrl(String url) {
        if (proxy == null || url == null || !isHls(url)) {
            return url;
        }
        stopSession();
        // Ids run 1, 2, 3 and so on, and each session gets its own cache directory s<id> under
        // cacheRoot.
        sessionCount++;
        session = new HlsSession(sessionCount, url, token, config, new File(cacheRoot, "s" + sessionCount));
        return "http://127.0.0.1:" + proxy.getListeningPort() + "/p2p/" + sessionCount + "/index.m3u8";
    }

    private void stopSession() {
        if (session != null) {
            session.stop();
            session = null;
        }
    }

    private static boolean isHls(String url) {
        String lower = url.toLowerCase(Locale.US);
        // Query and fragment are dropped before the suffix test, so a URL ending in Live.M3U8?t=1
        // counts as HLS.
        String path = lower.split("[?#]")[0];
        return (lower.startsWith("http://") || lower.startsWith("https://")) && path.endsWith(".m3u8");
    }
}

/*
 * Immutable engine settings built through Builder. A Builder starts from fixed defaults plus the
 * two static server addresses. Callers can change only logging, the disk cache size and the memory
 * cache count. build copies every value into final fields.
 */
package com.galvilor.sdk;

import android.util.Log;

/**
 * P2P引擎配置。tracker和信令服务器地址取自静态默认值（测试和启动时指向127.0.0.1）
 */
public class P2pConfig {

    /**
     * Public mutable statics that the Builder reads in its field initializers, so a change affects
     * only Builders created afterwards.
     */
    public static String defaultAnnounce = "https://tracker.p2p.example/v1/announce";
    public static String defaultWsSignalerAddr = "wss://signal.p2p.example/v1";

    private final boolean logEnabled;
    private final int logLevel;
    private final String announce;
    private final String wsSignalerAddr;
    private final long maxBufferSize;
    private final int memoryCacheCountLimit;
    private final int dcDownloadTimeout;

    private P2pConfig(Builder builder) {
        logEnabled = builder.logEnabled;
        logLevel = builder.logLevel;
        announce = builder.announce;
        wsSignalerAddr = builder.wsSignalerAddr;
        maxBufferSize = builder.maxBufferSize;
        memoryCacheCountLimit = builder.memoryCacheCountLimit;
        dcDownloadTimeout = builder.dcDownloadTimeout;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getAnnounce() {
        return announce;
    }

    public String getWsSignalerAddr() {
        return wsSignalerAddr;
    }

    /** 磁盘缓存上限（字节），0为不用磁盘缓存 */
    public long getMaxBufferSize() {
        return maxBufferSize;
    }

    /** 内存中缓存的切片数 */
    public int getMemoryCacheCountLimit() {
        return memoryCacheCountLimit;
    }

    /** P2P下载一个切片的最长等待（毫秒） */
    public int getDcDownloadTimeout() {
        return dcDownloadTimeout;
    }

    public static class Builder {
        private boolean logEnabled;
        /**
         * Priority constant android.util.Log.INFO. No Builder method changes it.
         */
        private int logLevel = Log.INFO;
        private String announce = defaultAnnounce;
        private String wsSignalerAddr = defaultWsSignalerAddr;
        /**
         * 256 MiB, which is 268435456 bytes, computed as a long.
         */
        private long maxBufferSize = 256L * 1024 * 1024;
        /**
         * Default of 15 segments kept in memory.
         */
        private int memoryCacheCountLimit = 15;
        /**
         * 10000 ms. As with the log level and the two addresses, no Builder method overrides it.
         */
        private int dcDownloadTimeout = 10000;

        public Builder logEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        /**
         * Stored as given with no range check. 0 means no disk cache, per the getter's note.
         */
        public Builder maxBufferSize(long bytes) {
            maxBufferSize = bytes;
            return this;
        }

        public Builder memoryCacheCountLimit(int count) {
            memoryCacheCountLimit = count;
            return this;
        }

        public P2pConfig build() {
            return new P2pConfig(this);
        }
    }
}

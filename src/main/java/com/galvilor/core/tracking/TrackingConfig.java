/*
 * Process-wide static holder for the current stream's live flag, last sequence number,
 * partial-request flag and cache directory. HlsSession.startScheduler writes these values before
 * it builds a P2pScheduler. The volatile fields make those writes visible to threads that read
 * them later.
 */
package com.galvilor.core.tracking;

import java.io.File;

/**
 * 当前流的信息，由P2pEngine在读到媒体播放列表后、创建P2pScheduler之前设置
 */
public class TrackingConfig {

    private static volatile boolean live;
    /**
     * Sequence number of the last segment in the first media playlist read, or -1 when that
     * playlist listed no segment.
     */
    private static volatile long initialLastCheckedSN;
    private static volatile boolean partialAllowed;
    private static volatile File cacheDir;

    public static void setStream(boolean live, long lastSN, boolean partialAllowed) {
        TrackingConfig.live = live;
        TrackingConfig.initialLastCheckedSN = lastSN;
        TrackingConfig.partialAllowed = partialAllowed;
    }

    public static void setCacheDir(File dir) {
        cacheDir = dir;
    }

    public static boolean isLive() {
        return live;
    }

    public static long getInitialLastCheckedSN() {
        return initialLastCheckedSN;
    }

    public static boolean isPartialAllowed() {
        return partialAllowed;
    }

    public static File getCacheDir() {
        return cacheDir;
    }
}

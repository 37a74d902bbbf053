/*
 * Serves one HLS stream through the local proxy. playlist fetches the origin or a variant and
 * rewrites it: in a master playlist each variant URI becomes a local vN.m3u8 name, and in a media
 * playlist each segment becomes <level>-<sn>.ts while its URL and duration are recorded. The first
 * media playlist read starts the P2pScheduler and TrackerClient. segment then hands each request
 * to that scheduler, waits for it, and falls back to HttpLoader. stop and startScheduler share the
 * object lock, so no scheduler starts after stop.
 */
package com.galvilor.sdk;

import com.galvilor.core.segment.HttpLoader;
import com.galvilor.core.segment.Segment;
import com.galvilor.core.tracking.TrackerClient;
import com.galvilor.core.tracking.TrackingConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.p2p.scheduler.P2pScheduler;
import common.core.base.util.HttpClientHolder;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一路HLS流：取源播放列表并改写，第一次读到媒体播放列表时建立P2pScheduler和TrackerClient
 */
class HlsSession {

    private static final Pattern URI_ATTR = Pattern.compile("URI=\"([^\"]+)\"");
    /**
     * Upper bound in milliseconds on one wait for the scheduler before the direct HTTP fallback
     * runs.
     */
    private static final long SEGMENT_WAIT_MS = 60000;

    final int id;
    private final String origin;
    private final String token;
    private final P2pConfig config;
    private final File cacheDir;
    /**
     * Absolute variant URLs in master-playlist order, where index N is served as vN.m3u8. Entries
     * are only ever appended, under this list's own monitor.
     */
    private final List<String> variants = new ArrayList<>();
    /**
     * Keyed by segId such as 1-102 and filled on every media playlist read. Nothing removes
     * entries, so earlier segments of a live stream stay resolvable.
     */
    private final Map<String, String> segmentUrls = new ConcurrentHashMap<>();
    private final Map<String, Float> durations = new ConcurrentHashMap<>();
    private volatile P2pScheduler scheduler;
    volatile TrackerClient tracker;
    /**
     * Read and written only inside synchronized methods.
     */
    private boolean stopped;

    HlsSession(int id, String origin, String token, P2pConfig config, File cacheDir) {
        this.id = id;
        this.origin = origin;
        this.token = token;
        this.config = config;
        this.cacheDir = cacheDir;
    }

    String playlist(String name, String userAgent) throws IOException {
        int level = 0;
        String url = origin;
        if (!name.equals("index.m3u8")) {
            // v2.m3u8 gives the characters between the leading v and the .m3u8 suffix, so level 2.
            // A name of another shape throws NumberFormatException, and an unknown index throws
            // IndexOutOfBoundsException.
            level = Integer.parseInt(name.substring(1, name.length() - 5));
            synchronized (variants) {
                url = variants.get(level);
            }
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (userAgent != null) builder.header("User-Agent", userAgent);
        try (Response response = HttpClientHolder.getInstance().getClient().newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("playlist HTTP " + response.code());
            String text = response.body().string();
            // URL of the final request after any redirects, so relative URIs resolve against the
            // place that actually served the playlist.
            HttpUrl base = response.request().url();
            if (text.contains("#EXT-X-STREAM-INF")) {
                return rewriteMaster(text, base);
            }
            // Only an Accept-Ranges value of bytes, in any letter case, counts as allowing partial
            // requests.
            return rewriteMedia(text, base, level, "bytes".equalsIgnoreCase(response.header("Accept-Ranges")));
        }
    }

    private String rewriteMaster(String text, HttpUrl base) {
        StringBuilder out = new StringBuilder();
        boolean variantNext = false;
        for (String line : text.split("\r?\n")) {
            if (line.startsWith("#")) {
                // The |= keeps the flag set across further tag lines until the next URI line
                // consumes it.
                variantNext |= line.startsWith("#EXT-X-STREAM-INF");
                out.append(absoluteUris(line, base));
            } else if (variantNext && !line.trim().isEmpty()) {
                variantNext = false;
                synchronized (variants) {
                    variants.add(base.resolve(line.trim()).toString());
                    // The append and the size read happen under one lock, so the written index
                    // always matches this URL.
                    out.append('v').append(variants.size() - 1).append(".m3u8");
                }
            } else {
                out.append(line);
            }
            out.append('\n');
        }
        return out.toString();
    }

    private String rewriteMedia(String text, HttpUrl base, int level, boolean partialAllowed) {
        StringBuilder out = new StringBuilder();
        // sequence is 0 when there is no MEDIA-SEQUENCE tag. sn stays -1 when no segment line
        // appears.
        long sequence = 0, sn = -1;
        int count = 0;
        float duration = 0;
        for (String line : text.split("\r?\n")) {
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                sequence = Long.parseLong(line.substring(22).trim());
            } else if (line.startsWith("#EXTINF:")) {
                // #EXTINF:9.009,title gives 9.009. The value applies to each following URI until
                // the next EXTINF.
                duration = Float.parseFloat(line.substring(8).split(",")[0].trim());
            }
            if (line.startsWith("#")) {
                out.append(absoluteUris(line, base));
            } else if (!line.trim().isEmpty()) {
                // With MEDIA-SEQUENCE 100 on level 1, the third URI gets sn 102 and is served as
                // 1-102.ts.
                sn = sequence + count++;
                String segId = level + "-" + sn;
                segmentUrls.put(segId, base.resolve(line.trim()).toString());
                durations.put(segId, duration);
                out.append(segId).append(".ts");
            }
            out.append('\n');
        }
        // Called on every media fetch but effective only once. live means no ENDLIST tag was
        // found, and sn is the number of the last segment.
        startScheduler(!text.contains("#EXT-X-ENDLIST"), sn, partialAllowed);
        return out.toString();
    }

    private static String absoluteUris(String line, HttpUrl base) {
        Matcher m = URI_ATTR.matcher(line);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            HttpUrl url = base.resolve(m.group(1));
            // quoteReplacement keeps $ and backslashes in URLs literal. When resolve returns null,
            // the original URI is kept.
            m.appendReplacement(sb, Matcher.quoteReplacement("URI=\"" + (url == null ? m.group(1) : url) + "\""));
        }
        return m.appendTail(sb).toString();
    }

    private synchronized void startScheduler(boolean live, long lastSN, boolean partialAllowed) {
        // Later playlist reads, and any read after stop, leave the existing scheduler and tracker
        // untouched.
        if (scheduler != null || stopped) return;
        // TrackingConfig is filled before the P2pScheduler is constructed, in the order its class
        // comment requires.
        TrackingConfig.setStream(live, lastSN, partialAllowed);
        TrackingConfig.setCacheDir(cacheDir);
        scheduler = new P2pScheduler(config, null);
        // The tracker gets the origin cut at the first ? or #, so a query string or fragment is
        // never passed on.
        tracker = new TrackerClient(token, origin.split("[?#]")[0], config, scheduler);
        tracker.start();
    }

    /**
     * @return 切片（buffer为null表示失败），不认识的segId返回null
     */
    Segment segment(String segId, String userAgent) throws InterruptedException {
        String url = segmentUrls.get(segId);
        // The volatile field is read once, so the null check and the request use the same
        // scheduler.
        P2pScheduler current = scheduler;
        // Also null before any media playlist has been read, because the scheduler does not exist
        // yet.
        if (url == null || current == null) return null;
        Segment segment = new Segment(segId, url, durations.get(segId));
        Map<String, String> headers = new HashMap<>();
        if (userAgent != null) headers.put("User-Agent", userAgent);
        current.requestSegment(segment, headers);
        synchronized (segment) {
            // The condition is checked under the segment's monitor, so a result that arrives
            // before this point skips the wait. The wait is not looped: one notify or the timeout
            // ends it.
            if (segment.getBuffer() == null && !segment.isCompleted()) {
                segment.wait(SEGMENT_WAIT_MS);
            }
        }
        // woken with neither data nor failure: the cached copy was gone, or the wait ran out
        if (segment.getBuffer() == null && !segment.isCompleted()) {
            HttpLoader.load(segment, headers);
        }
        return segment;
    }

    /**
     * stopped is set under the same lock that startScheduler checks, so a concurrent playlist read
     * cannot start a scheduler afterwards.
     */
    synchronized void stop() {
        stopped = true;
        if (tracker != null) tracker.stop();
        if (scheduler != null) scheduler.destroy();
    }
}

/*
 * Decides where each requested media segment comes from: the local cache, a connected data channel
 * peer, or HTTP, judged by how many seconds are buffered. Results go into the Segment object, and
 * notify on its monitor wakes the thread reading it. Peer events update the shared maps
 * completedSNs, prefetchCounts, snToSegId and requestingPeers, and two CountDownLatches let
 * requestSegment wait briefly for a transfer already in flight. For non-live streams, a repeating
 * main-thread task runs checkPeers on a single-thread executor to prefetch ahead from peers; live
 * streams run checkPeers after each request instead. destroy stops the task and releases the
 * cache.
 */
package app.p2p.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.galvilor.core.segment.HttpLoader;
import com.galvilor.core.segment.Segment;
import com.galvilor.core.segment.SegmentCache;
import com.galvilor.core.segment.SegmentLoadListener;
import com.galvilor.core.tracking.TrackingConfig;
import com.galvilor.sdk.P2pConfig;
import com.galvilor.sdk.P2pStatisticsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.p2p.buffer.BufferTimer;
import vendor.util.collection.LongList;
import vendor.logging.core.Logger;

public class P2pScheduler implements P2pListener {

    private final P2pConfig config;

    /**
     * destroy sets this to null on the executor thread, so readers check it for null before use,
     * and volatile makes that write visible to them.
     */
    volatile SegmentCache segmentCache;

    /**
     * SNs already loaded here. Peers learn of them through sendHave and as a bitfield, and SNs
     * leave again when the cache evicts them.
     */
    Set<Long> completedSNs;

    /**
     * Static, so it is shared by every scheduler instance; prefetch rounds and cache teardown run
     * on its one thread in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    PeerManager peerManager;
    P2pStatisticsListener statisticsListener;
    private long p2pDownloadedKb;
    private long p2pUploadedKb;
    long httpDownloadedKb;

    /**
     * SN of the last requested segment. checkPeers starts prefetching just after it, and
     * requestSegment treats a jump away from it as a seek.
     */
    private long previousSN;
    /**
     * receiving and uploading record peer traffic since the last requestSegment call and steer the
     * live wait decision there.
     */
    private boolean receiving;
    private boolean uploading;

    /**
     * Number of peers asked in the last prefetch round; it sets the next timer delay and is reset
     * to 0 on each tick.
     */
    private int loadedPeers = 0;
    /**
     * Counted down when a prefetched piece arrives or is reported missing, which ends
     * requestSegment's wait early.
     */
    private CountDownLatch segmentLatch;

    /**
     * For each SN not yet completed, how many peers have announced it. checkPeers only prefetches
     * SNs present here.
     */
    Map<Long, Integer> prefetchCounts;
    /**
     * Lets a peer request that carries only an SN be served from the cache, which is keyed by
     * segment id.
     */
    Map<Long, String> snToSegId;

    private long requestingSN;
    /**
     * SN to peer id for each prefetch request in flight. An entry makes requestSegment wait for
     * that transfer instead of starting another.
     */
    private Map<Long, String> requestingPeers;
    /**
     * Live only: counted down when a peer announces requestingSN.
     */
    private CountDownLatch hangupLatch;

    /**
     * 0 means nothing has loaded yet, and checkPeers does nothing until this changes.
     */
    long lastSN;

    /**
     * Non-live upper bound for prefetching: checkPeers stops once lastSN equals it or the
     * candidate SN passes it.
     */
    private long lastCheckedSN = -1;
    private boolean started;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static, so each new scheduler replaces the Runnable that destroy later removes from
     * mainHandler.
     */
    private static Runnable checkTask;

    boolean liveStream;

    /**
     * maxPeers caps how many not-yet-completed SNs one round examines. maxPeersPerRound is how far
     * past previousSN the scan starts.
     */
    private int maxPeers;
    private int maxPeersPerRound;

    public P2pScheduler(P2pConfig config, P2pStatisticsListener listener) {
        this.config = config;
        this.statisticsListener = listener;
        liveStream = TrackingConfig.isLive();
        // Re-enables loading and cache saves after an earlier destroy set the flag.
        HttpLoader.aborted = false;

        checkTask = new Runnable() {
            @Override
            public void run() {
                // The delay is computed before loadedPeers is reset, so it reflects the round that
                // just ended.
                long delay = getCheckDelay();
                Logger.info("loaded peers " + loadedPeers + " next checkDelay is " + delay);
                loadedPeers = 0;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        checkPeers();
                    }
                });
                // The task reposts itself, so it runs until destroy removes it.
                mainHandler.postDelayed(this, delay);
            }
        };

        // Live streams get tighter limits and no timer; requestSegment runs checkPeers instead.
        if (liveStream) {
            maxPeers = 5;
            maxPeersPerRound = 1;
        } else {
            maxPeers = 100;
            maxPeersPerRound = 2;
            lastCheckedSN = TrackingConfig.getInitialLastCheckedSN();
            mainHandler.postDelayed(checkTask, getCheckDelay());
        }

        final long maxBufferSize = config.getMaxBufferSize();

        completedSNs = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());
        peerManager = new PeerManager();

        prefetchCounts = new ConcurrentHashMap<>();
        snToSegId = new ConcurrentHashMap<>();
        requestingPeers = new ConcurrentHashMap<>();

        Logger.debug("CacheDir: " + TrackingConfig.getCacheDir());
        // The fourth argument is true only for non-live streams whose max buffer size is non-zero.
        segmentCache = new SegmentCache(config.getMemoryCacheCountLimit(), true, maxBufferSize, !liveStream && config.getMaxBufferSize() != 0, TrackingConfig.getCacheDir());
        segmentCache.setEvictionListener(new SegmentCacheListener(this));
    }

    /**
     * Sets lastSN at once and copies the cached bytes on a new thread. The notify runs even when
     * the entry is gone, so the waiter wakes with the buffer left unset.
     */
    private void loadFromCache(Segment segment) {
        Logger.info("hit cache " + segment.getSegId());
        lastSN = segment.getSN();
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (segmentCache != null) {
                    Segment cachedSegment = segmentCache.getSegment(segment.getSegId());
                    if (cachedSegment != null && cachedSegment.getBuffer() != null) {
                        segment.setBuffer(cachedSegment.getBuffer());
                        segment.setContentType(cachedSegment.getContentType());
                        BufferTimer.getInstance().addBufferTime(segment.getDuration());
                    }
                }
                // notify threads that cache load finished
                synchronized (segment) {
                    segment.notify();
                }
            }
        }).start();
    }

    private void loadFromHttp(Segment segment, Map<String, String> headers) {
        final String segId = segment.getSegId();
        HttpLoader.loadAsync(segment, headers, new HttpSegmentCallback(this, segment, segId));
    }

    /**
     * Runs once per SN. It marks the SN completed, drops its prefetch count and announces it to
     * connected peers with sendHave.
     */
    final void onSegmentCompleted(long sn) {
        if (completedSNs.contains(sn)) {
            return;
        }
        completedSNs.add(sn);
        if (prefetchCounts.containsKey(sn)) {
            prefetchCounts.remove(sn);
        }

        for (DataChannelPeer peer : peerManager.getPeerList()) {
            if (peer.connected) {
                peer.sendHave(sn);
            }
        }
    }

    /**
     * A count of 1 removes the entry, so containsKey alone means at least one peer holds the SN.
     * The null check covers the key vanishing between containsKey and get.
     */
    private void decreasePrefetch(long sn) {
        if (prefetchCounts.containsKey(sn)) {
            final Integer count = prefetchCounts.get(sn);
            if (count == null) {
                return;
            }
            if (count == 1) {
                prefetchCounts.remove(sn);
            } else {
                prefetchCounts.put(sn, count - 1);
            }
        }
    }

    private void increasePrefetch(long sn) {
        if (!prefetchCounts.containsKey(sn)) {
            prefetchCounts.put(sn, 1);
        } else {
            final Integer count = prefetchCounts.get(sn);
            if (count == null) {
                return;
            }
            prefetchCounts.put(sn, count + 1);
        }
    }

    /**
     * 3000 ms when the last round asked no peer; otherwise 1670 ms plus 330 ms per peer. For
     * example, 2 peers gives (1.67 + 0.66) * 1000 = 2330 ms.
     */
    private long getCheckDelay() {
        if (loadedPeers == 0) {
            return 3000;
        } else {
            return Double.valueOf((1.67 + loadedPeers * 0.33) * 1000).longValue();
        }
    }

    /**
     * One prefetch round. It asks each peer for at most one SN, chooses only SNs some peer
     * announced and none is fetching, and records each request in requestingPeers.
     */
    private void checkPeers() {
        if (lastSN == 0) {
            return;
        }
        if (!liveStream && lastSN == lastCheckedSN) {
            return;
        }

        if (!hasActivePeers()) {
            return;
        }

        Logger.debug("-------check peers--------");

        final ArrayList<DataChannelPeer> list = peerManager.getConnectedPeers();
        // Example: previousSN 20 and maxPeersPerRound 2 make 22 the first candidate.
        long preCacheSN = previousSN + maxPeersPerRound;
        int count = 0;
        HashSet<DataChannelPeer> reqPeers = new HashSet<>();
        // Stops after 10 peers, after every connected peer is used, or after maxPeers SNs have
        // been examined.
        while ( reqPeers.size() < 10 && reqPeers.size() < list.size() && count < maxPeers) {
            // This return leaves loadedPeers at its previous value.
            if (!liveStream && preCacheSN > lastCheckedSN) {
                return;
            }
            // Completed SNs are skipped without raising count, so they do not use up the maxPeers
            // budget.
            if (completedSNs.contains(preCacheSN)) {
                preCacheSN++;
                continue;
            }
            if (preCacheSN != previousSN && prefetchCounts.containsKey(preCacheSN) && !requestingPeers.containsKey(preCacheSN)) {
                // The first connected peer not yet used this round that holds the piece gets the
                // request.
                for (DataChannelPeer peer : list) {

                    // 过滤已经选中的peer
                    if (reqPeers.contains(peer)) {
                        continue;
                    }

                    if (!peer.hasPiece(preCacheSN)) {
                        continue;
                    }
                    Logger.info("request prefetch %d from peer %s", preCacheSN, peer.peerId);
                    peer.sendRequest(preCacheSN, false);
                    reqPeers.add(peer);
                    requestingPeers.put(preCacheSN, peer.peerId);
                    break;
                }
            }
            preCacheSN++;
            count++;
        }
        loadedPeers = reqPeers.size();
    }

    private void notifyPeers() {
        final ArrayList<String> peerIds = peerManager.getPeerIds();
        if (statisticsListener != null) {
            statisticsListener.onPeers(peerIds);
        }
    }

    /**
     * The aborted flag stops callbacks from saving into the cache. Clearing the cache is queued on
     * the executor, behind any pending prefetch round, and notifyPeers then reports the emptied
     * peer list.
     */
    public void destroy() {
        HttpLoader.aborted = true;
        Logger.info("handler removeCallbacks");
        mainHandler.removeCallbacks(checkTask);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (segmentCache != null) {
                    segmentCache.clear();
                    segmentCache = null;
                }
            }
        });

        peerManager.clearPeers();
        snToSegId.clear();
        notifyPeers();
        Logger.info("scheduler destroy");
    }

    /**
     * Clamps at zero instead of going negative.
     */
    public void reduceHttpDownloaded(long length) {
        if (httpDownloadedKb >= length) {
            httpDownloadedKb -= length;
        } else {
            httpDownloadedKb = 0;
        }
    }

    public void sendCompletedSNs(DataChannelPeer peer) {
        if (peer == null)
            return;

        // Sends a copy, so the peer gets a fixed snapshot while completedSNs keeps changing.
        peer.sendBitfield(new HashSet<>(completedSNs));
    }

    public void addPeer(DataChannelPeer peer, LongList snList) {
        peerManager.putPeer(peer.peerId, peer);
        peer.setChannelListener(this);

        // Once started, each newly added peer is choked.
        if (started) {
            peer.setChoked();
        }

        // Each SN the peer announced and this node lacks raises that SN's prefetch count.
        for (int i = 0;i < snList.size();i++) {
            Long sn = snList.get(i);
            if (!completedSNs.contains(sn)) {
                increasePrefetch(sn);
            }
        }

        notifyPeers();
    }

    public void requestSegment(final Segment segment, final Map<String, String> headers) {
        final String segId = segment.getSegId();
        final long sn = segment.getSN();

        float bufferTime;
        // Buffer time is kept when live, on the first request, or for the same or next SN. Any
        // other jump counts as a seek and resets it to 0, which forces HTTP below: with previousSN
        // 10, a request for 11 keeps it and a request for 15 resets it.
        if (liveStream || previousSN == 0 || segment.getSN() == previousSN || segment.getSN() == previousSN + 1) {
            bufferTime = BufferTimer.getInstance().getBufferTime();
            BufferTimer.getInstance().reset();
            BufferTimer.getInstance().setBufferTime(bufferTime);
        } else {
            Logger.info("reset CBTimer");
            BufferTimer.getInstance().reset();
            BufferTimer.getInstance().setBufferTime(0L);
            bufferTime = 0;
        }
        Logger.info("bufferTime: " + bufferTime);
        DataChannelPeer peer;
        // Updated before loading, so prefetch rounds work ahead of this request.
        previousSN = segment.getSN();
        if (segmentCache != null && segmentCache.hasSegment(segId)) {
            loadFromCache(segment);
        } else {

            final long startTime;

            // 缓冲不超过4s 直接HTTP下载
            if (bufferTime <= 4) {
                Logger.info("http loadSegment " + segId);
                HttpLoader.loadAsync(segment, headers, new HttpSegmentCallback(this, segment, segId));
                // 重置收发状态
                this.receiving = false;
                this.uploading = false;

                if (liveStream) {
                    checkPeers();
                }

                // Returning skips the common tail, which is why the state reset and the live
                // checkPeers are repeated just above.
                return;
            }

            // Milliseconds of buffer beyond 4 s, clamped to the configured peer timeout at most
            // and 2500 at least. For example, 7.5 s gives 3500 ms, and 5 s gives 1000, raised to
            // 2500.
            int timeout = (int) ((bufferTime - 4) * 1000);
            // 规则3 —— 先找当前SN是否被DC请求中
            if (timeout > config.getDcDownloadTimeout()) {
                timeout = config.getDcDownloadTimeout();
            } else if (timeout < 2500) {
                timeout = 2500;
            }
            // A prefetch for this SN is already in flight, so wait up to 6000 ms for
            // onSegmentDownloaded or onPieceNotFound to count the latch down, then check the cache
            // again.
            if (requestingPeers.containsKey(sn)) {
                Logger.info("waiting for requesting sn " + sn);
                segmentLatch = new CountDownLatch(1);
                try {
                    if (timeout > 6000) {
                        timeout = 6000;
                    }
                    Logger.info("latch await for " + timeout);
                    segmentLatch.await(timeout, TimeUnit.MILLISECONDS);
                    if (segmentCache != null && segmentCache.hasSegment(segId)) {
                        loadFromCache(segment);
                    } else {
                        final String requestingPeerId = requestingPeers.get(sn);
                        peer = requestingPeerId != null ? peerManager.getPeer(requestingPeerId) : null;
                        // If partial loads are allowed and the peer's buffer holds pieces of this
                        // SN, only the rest is fetched over HTTP. Otherwise the peer is choked and
                        // the whole segment comes over HTTP.
                        if (TrackingConfig.isPartialAllowed() && peer != null && peer.getBufSN() == sn && peer.pieceCount() > 0) {
                            Logger.info("miss cache, target has loaded partial");
                            resumeDownload(peer, segment, headers);
                        } else {
                            Logger.info("miss cache turn to http loadSegment " + segId);
                            if (peer != null) {
                                peer.onChoke();
                            }
                            loadFromHttp(segment, headers);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                // 规则4 —— 分层下载
                Logger.info("isUploader " + uploading + " isReceiver " + receiving);
                peer = null;
                startTime = System.currentTimeMillis();
                if (hasActivePeers()) {
                    // 查找Peer
                    if (prefetchCounts.containsKey(sn)) {
                        // 查找源
                        final ArrayList<DataChannelPeer> list = peerManager.getConnectedPeers();
                        Collections.sort(list);
                        for (DataChannelPeer dc : list) {
                            if (!dc.hasPiece(sn)) {
                                continue;
                            }
                            Logger.info("found sn %d from peer %s", sn, dc.peerId);
                            peer = dc;
                            break;
                        }
                    }
                    // Live with no holder: choose whether to wait for an announcement. Idle waits
                    // with 90% chance, receiving and uploading with 50%, receiving only always,
                    // and uploading only never.
                    if (peer == null && liveStream) {
                        double random;
                        boolean shouldHangup = false;
                        if (!receiving && !uploading) {
                            random = Math.random();
                            if (random > 0.1) {
                                shouldHangup = true;
                            }
                        } else if (receiving && uploading){
                            random = Math.random();
                            if (random > 0.5) {
                                shouldHangup = true;
                            }
                        } else if (receiving) {
                            shouldHangup = true;
                        }

                        if (shouldHangup) {
                            // onPeerHaveSegment resets requestingSN to 0 and counts down
                            // hangupLatch when a peer announces this SN; the wait lasts at most
                            // min(timeout, 5000) ms.
                            requestingSN = sn;
                            Logger.info("getTargetPeerBySN strat hangup");
                            hangupLatch = new CountDownLatch(1);
                            try {
                                int waitTime = timeout;
                                if (waitTime > 5000) {
                                    waitTime = 5000;
                                }
                                Logger.info("latch await for " + waitTime);
                                hangupLatch.await(waitTime, TimeUnit.MILLISECONDS);
                                // 0 means an announcement arrived during the wait, so look for a
                                // connected holder again.
                                if (requestingSN == 0) {
                                    // 找到目标peer
                                    final ArrayList<DataChannelPeer> peers = peerManager.getConnectedPeers();
                                    for (DataChannelPeer dc : peers) {
                                        if (!dc.hasPiece(sn)) {
                                            continue;
                                        }
                                        peer = dc;
                                        Logger.info("found sn %d from peer %s", sn, dc.peerId);
                                        break;
                                    }
                                }

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                final long now = System.currentTimeMillis();

                // Time spent searching and waiting comes off the budget, with a floor of 3000. For
                // example, 5000 minus 2500 waited gives 2500, raised to 3000.
                final int passed = (int) (now - startTime);
                timeout -= passed;
                if (timeout < 3000) {
                    timeout = 3000;
                }

                if (peer != null) {
                    Logger.info("request ts from peer %s timeout %d", peer.peerId, timeout);
                    final DataChannelPeer target = peer;
                    // On failure, partial pieces are completed with an HTTP Range request;
                    // otherwise the whole segment comes over HTTP and the peer is choked. On
                    // success, the segment is filled and notified under its monitor.
                    peer.startCriticalRequest(segId, sn, new SegmentLoadListener() {
                        @Override
                        public void onFailure(String msg) {
                            if (TrackingConfig.isPartialAllowed() && target.getBufSN() == sn && target.pieceCount() > 0) {
                                resumeDownload(target, segment, headers);
                            } else {
                                Logger.warn("load Segment " + msg + " FromPeerById failed, turn to http");
                                loadFromHttp(segment, headers);
                                target.onChoke();
                            }
                        }

                        @Override
                        public void onSuccess(byte[] data, String contentType) {
                            BufferTimer.getInstance().addBufferTime(segment.getDuration());
                            lastSN = segment.getSN();
                            synchronized (segment) {
                                segment.setBuffer(data);
                                segment.setContentType(contentType);
                                segment.notify();
                            }
                        }
                    }, timeout);
                } else {
                    Logger.info("http loadSegment " + segId);
                    HttpLoader.loadAsync(segment, headers, new HttpSegmentCallback(this, segment, segId));
                }
            }
        }

        // 重置收发状态
        this.receiving = false;
        this.uploading = false;

        if (liveStream) {
            checkPeers();
        }
    }

    /**
     * Joins the pieces already received from the peer and asks HTTP only for the bytes after them.
     * With 300000 bytes held, the header is "bytes=300000-", and the result is those bytes
     * followed by the response.
     */
    private void resumeDownload(final DataChannelPeer peer, final Segment segment, final Map<String, String> headers) {
        final byte[] partial = peer.joinPieces();
        Logger.info("continue download from " + segment.getUrlString() + " range: " + partial.length + "-");
        // The Range header is written into the caller's map.
        headers.put("Range", "bytes=" + partial.length + "-");
        HttpLoader.loadAsync(segment, headers, new SegmentLoadListener() {
            @Override
            public void onFailure(String msg) {
                Logger.error("failed to request ts from %s", segment.getSegId());
                segment.setCompleted(true);
                synchronized (segment) {
                    segment.notify();
                }
            }

            @Override
            public void onSuccess(byte[] bytes, String contentType) {

                Logger.debug("receive ts from http size %d segId %s", bytes.length, segment.getSegId());

                if (!segment.isCompleted()) {
                    // The peer's bytes come first and the HTTP tail follows, so the merged buffer
                    // is the whole segment in order.
                    final byte[] merged = new byte[partial.length + bytes.length];
                    System.arraycopy(partial, 0, merged, 0, partial.length);
                    System.arraycopy(bytes, 0, merged, partial.length, bytes.length);

                    segment.setBuffer(merged);
                    segment.setContentType(contentType);

                    if (segment != null) {
                        synchronized (segment) {
                            segment.notify();
                        }
                    }
                }

                // From here on, the steps match HttpSegmentCallback, except that the segment id
                // comes from the segment itself.
                if (completedSNs.contains(segment.getSN())) {
                    return;
                }
                lastSN = segment.getSN();
                snToSegId.put(segment.getSN(), segment.getSegId());

                onSegmentCompleted(segment.getSN());

                if (!HttpLoader.aborted) {
                    if (segmentCache != null && !segmentCache.hasSegment(segment.getSegId()) && segment.getBuffer() != null && segment.getBufLength() > 0) {
                        synchronized (segmentCache) {
                            if (segmentCache != null) {
                                segmentCache.saveSegment(segment.getSegId(), segment);
                            }
                        }
                    }
                }

                final long length = bytes.length / 1024;
                httpDownloadedKb += length;

                if (statisticsListener != null) {
                    statisticsListener.onHttpDownloaded(length);
                }
            }
        });
    }

    public void removePeer(String peerId) {
        peerManager.removePeer(peerId);
        notifyPeers();
    }

    /**
     * Records the announcement on the peer and counts it for prefetch. In live mode it also ends
     * requestSegment's wait when the announced SN is the one it is waiting for.
     */
    public void onPeerHaveSegment(String peerId, long sn) {
        Logger.debug("dc %s have %d", peerId, sn);
        final DataChannelPeer peer = peerManager.getPeer(peerId);
        if (peer != null) {
            peer.markHave(sn);
            if (!completedSNs.contains(sn)) {
                increasePrefetch(sn);
            }
        }

        if (liveStream) {
            if (sn == requestingSN) {
                Logger.info("receive requestingSN " + sn);
                requestingSN = 0;
                if (hangupLatch != null) {
                    hangupLatch.countDown();
                }
            }
        }
    }

    @Override
    public void onPeerSegmentIgnored(String peerId, String segId, long sn) {
    }

    public void onP2pUploaded(String peerId, String segId, long sn, long bytes) {
        // Read by requestSegment's live wait decision, then cleared there.
        uploading = true;

        final long length = bytes / 1024;
        p2pUploadedKb += length;

        if (statisticsListener != null) {
            statisticsListener.onP2pUploaded(length);
        }
    }

    /**
     * Answers a peer's request for a piece. A null segId is looked up by SN; once destroy has
     * cleared the cache, no reply is sent at all.
     */
    public void onPeerSegmentFound(String peerId, String segId, long sn, boolean isCritical) {
        final DataChannelPeer peer = peerManager.getPeer(peerId);
        if (peer == null) {
            return;
        }
        if (segId == null) {
            segId = snToSegId.get(sn);
        }
        if (segmentCache == null) {
            // 取消分享
            return;
        }
        if (segId != null && segmentCache.hasSegment(segId)) {
            peer.sendPiece(segmentCache.getSegment(segId));
        } else {
            peer.sendPieceNotFound(segId, sn);
        }
    }

    /**
     * Stores a segment delivered by a peer, marks its SN completed and, if it was a prefetch in
     * flight, ends the matching wait. The SN is taken from a Segment built from segId alone.
     */
    public void onSegmentDownloaded(String peerId, String segId, byte[] data) {
        receiving = true;
        // Nothing is stored or counted when loads are aborted, the cache is gone or the segment is
        // already cached; receiving is still set.
        if (!HttpLoader.aborted && segmentCache != null && !segmentCache.hasSegment(segId)) {
            final Segment segment = new Segment(segId);
            segment.setBuffer(data);
            segment.setContentType(Segment.getDefaultContentType());
            onSegmentCompleted(segment.getSN());
            if (segmentCache != null) {
                synchronized (segmentCache) {
                    if (segmentCache != null) {
                        segmentCache.saveSegment(segId, segment);
                    }
                }
            }

            Logger.debug("segment manager add seg %s", segId);
            snToSegId.put(segment.getSN(), segId);
            if (requestingPeers.containsKey(segment.getSN())) {
                requestingPeers.remove(segment.getSN());
                if (segmentLatch != null) {
                    segmentLatch.countDown();
                }
            }

            final long length = data.length / 1024;
            p2pDownloadedKb += length;

            if (statisticsListener != null) {
                statisticsListener.onP2pDownloaded(length);
            }
        }
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public long getHttpDownloaded() {
        return httpDownloadedKb;
    }

    /**
     * A peer has dropped the SN, so its prefetch count goes down by one.
     */
    public void onPeerLost(String peerId, long sn) {
        Logger.debug("dc %s lost %d", peerId, sn);
        peerManager.getPeer(peerId).removeHave(sn);
        decreasePrefetch(sn);
    }

    public void onPieceNotFound(String peerId, String segId, long sn) {
        final DataChannelPeer peer = peerManager.getPeer(peerId);
        // A non-positive SN falls back to the one derived from segId.
        if (sn <= 0) {
            sn = new Segment(segId).getSN();
        }
        Logger.info("piece %d not found", sn);
        // Removing the in-flight entry and counting down the latch releases a requestSegment
        // waiting on this SN, which then falls back to cache or HTTP.
        if (requestingPeers.containsKey(sn)) {
            requestingPeers.remove(sn);
            if (segmentLatch != null) {
                segmentLatch.countDown();
            }
        }
        peer.removeHave(sn);
        decreasePrefetch(sn);
    }

    public void reduceP2pDownloaded(long length) {
        if (p2pDownloadedKb >= length) {
            p2pDownloadedKb -= length;
        } else {
            p2pDownloadedKb = 0;
        }
    }

    public long getP2pDownloaded() {
        return p2pDownloadedKb;
    }

    public void reduceP2pUploaded(long length) {
        if (p2pUploadedKb >= length) {
            p2pUploadedKb -= length;
        } else {
            p2pUploadedKb = 0;
        }
    }

    public long getP2pUploaded() {
        return p2pUploadedKb;
    }

    public int getPeerCount () {
        return peerManager.getPeerTotal();
    }

    /**
     * True when at least one peer reports isAvailable; the log shows all peers, available or not.
     */
    public boolean hasActivePeers() {
        Logger.info("total peers " + getPeerCount());
        return peerManager.hasConnectedPeers();
    }

}

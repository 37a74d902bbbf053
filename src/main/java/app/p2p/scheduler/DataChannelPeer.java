/*
 * Runs one peer-to-peer data channel to a single remote peer, carrying JSON control events and
 * binary attachments for segment transfer. A download starts with startCriticalRequest, which
 * sends a REQUEST and arms a timeout. The remote answers with a PIECE header, then onPieceData
 * collects each binary chunk until the announced count is reached. assemblePiece then checks the
 * size and reports to the load callback and the scheduler, and a PIECE_ACK is returned. For
 * uploads, handleRequest hands incoming REQUESTs to the scheduler or queues them while busy,
 * sendPiece streams the segment in 64 KiB chunks, and the remote's PIECE_ACK releases the next
 * queued request. peerBitfield mirrors which serial numbers the remote holds, and one Timer drives
 * both the 30 s connect timeout and the segment timeouts until close or stop cancels it.
 */
package app.p2p.scheduler;

import com.galvilor.core.segment.Segment;
import com.galvilor.core.segment.SegmentLoadListener;
import com.galvilor.sdk.P2pConfig;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataChannelPeer implements SimpleChannelListener, Comparable {

    /**
     * Remote peer id; it is the key passed to every tracker and scheduler callback.
     */
    public String peerId;
    public String channelKey;
    private SimpleChannel dataChannel;
    private final String channelName;
    public volatile boolean connected;
    private volatile P2pListener channelListener;
    private volatile SegmentLoadListener segmentCallback;
    private long lastRequestTime;
    private int pieceSize; // piece length in byte
    /**
     * Binary chunks of the PIECE currently being received; a new list replaces it on every PIECE
     * header.
     */
    private List<ByteBuffer> pieceBuffers;
    private volatile TrackerCallback tracker;

    /**
     * Header fields of the incoming PIECE (serial number, segment id, total byte size), checked in
     * assemblePiece and echoed back in PIECE_ACK.
     */
    private long bufSN;
    private String bufSegId;
    private int bufSize;

    /**
     * Counted up by onChoke and reset after a successful critical download; the tenth call chokes
     * the peer.
     */
    private int chokeCount = 0;
    /**
     * Running mean download bandwidth in bytes per millisecond over weightCount completed
     * transfers; 0 means nothing has been measured yet.
     */
    private int weight = 0;
    private int weightCount = 0;

    private String criticalSegId; // used for immediately downloading
    private TimerTask segmentTimeoutTask;
    /**
     * Chunks still expected for the current PIECE; onPieceData assembles when it reaches 0.
     */
    private int pendingAttachments;
    private Timer timer;
    private TimerTask connectTimeoutTask;
    /**
     * When true, markHave evicts the serial number 60 below each newly announced one.
     */
    private final boolean pruneBitmap;
    public String platform;
    private Set<Long> peerBitfield;
    /**
     * Serial numbers requested while an upload was in progress; the tail is served first.
     */
    private LinkedList<Long> requestQueue;
    /**
     * downloading blocks new requests until the current one finishes, busy marks an upload
     * awaiting ACK, and choked excludes the peer from isAvailable.
     */
    private volatile boolean downloading;
    private volatile boolean busy;
    private volatile boolean choked;

    public DataChannelPeer(String localPeerId, String remotePeerId, boolean initiator, P2pConfig config,
                           TrackerCallback tracker, boolean pruneBitmap, String channelName) {
        this.peerId = remotePeerId;
        this.tracker = tracker;
        // Both ends derive the same key: with local A and remote B, the initiator A builds "A-B",
        // and B (not initiator, remote A) also builds "A-B".
        if (initiator) {
            this.channelKey = String.format("%s-%s", localPeerId, remotePeerId);
        } else {
            this.channelKey = String.format("%s-%s", remotePeerId, localPeerId);
        }
        this.platform = "unknown";
        this.peerBitfield = new HashSet<>();
        this.requestQueue = new LinkedList<>();
        this.pieceBuffers = new CopyOnWriteArrayList<>();
        this.pieceSize = 1024 * 64;
        this.pruneBitmap = pruneBitmap;
        this.channelName = channelName;

        // Passing this as the listener routes channel open, close and failure events back to
        // onChannelOpened, onChannelClosed and onChannelFailed.
        dataChannel = new SimpleChannel(channelKey, initiator, config, this);
        timer = new Timer();
        // If the channel has not opened within 30,000 ms, the tracker is told the data channel
        // failed; onChannelOpened cancels this task.
        connectTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                DataChannelPeer.this.onConnectionTimeout();
            }
        };
        timer.schedule(connectTimeoutTask, 30*1000);
        Logger.d("create timer for " + channelKey);
    }

    // setter getter method
    public void setChannelListener(P2pListener listener) {
        channelListener = listener;
    }

    public void clearTracker() {
        tracker = null;
    }

    public void clearChannelListener() {
        channelListener = null;
    }

    public void signal(JSONObject json) {
        dataChannel.signal(json);
    }

    public boolean hasPiece(Long number) {
        return peerBitfield.contains(number);
    }

    public int pieceCount() {
        return pieceBuffers.size();
    }

    public long getBufSN() { return bufSN; }

    /**
     * Sizes the buffer as chunk count times 65536 and writes each chunk's whole backing array,
     * then trims to the bytes written. For chunks of 65536 and 1000 bytes, it allocates 131072 and
     * returns 66536 bytes.
     */
    public byte[] joinPieces() {
        int bufferSize = pieceBuffers.size();
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize*pieceSize);
        for (int i=0; i<bufferSize; ++i) {
            buffer.put(pieceBuffers.get(i).array());
        }
        ((Buffer) buffer).flip();
        return Arrays.copyOf(buffer.array(), buffer.limit());
    }

    public int getWeight() {
        return weight;
    }

    /**
     * A peer is offered for new downloads only when it is open, idle and not choked.
     */
    public boolean isAvailable() {
        return connected && !downloading && !choked;
    }

    public void setChoked() {
        choked = true;
    }

    // internal message method
    private void assemblePiece() {
        Logger.d("handleBinaryData " + bufSegId);
        long totalSize = 0;
        for (ByteBuffer pieceBuf : pieceBuffers) {
            totalSize += pieceBuf.remaining();
        }
        // integrity check
        if (bufSize >= 0 && totalSize == bufSize) {
            ByteBuffer buffer = ByteBuffer.allocate(bufSize);
            for (ByteBuffer pieceBuf : pieceBuffers) {
                buffer.put(pieceBuf);
            }
            ((Buffer) buffer).flip();
            if (segmentCallback != null) {
                // Cancelling first stops onSegmentTimeout from reporting a failure after this
                // result.
                if (segmentTimeoutTask != null) {
                    segmentTimeoutTask.cancel();
                }
                // finish download and notify callback
                try {
                    byte[] buf = buffer.array();
                    // check id
                    if (bufSegId.equals(criticalSegId)) {
                        if (segmentCallback != null) {
                            segmentCallback.onSuccess(buf, Segment.getDefaultContentType());
                        }
                        chokeCount = 0; // clear choke count
                    } else {
                        // segment id mismatch
                        Logger.w("handleBinaryData bufSegId "+bufSegId+" not equal to criticalSegId "+criticalSegId);
                        if (segmentCallback != null)
                            segmentCallback.onFailure(bufSegId);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (segmentCallback != null)
                        segmentCallback.onFailure(bufSegId);
                } finally {
                    // Clearing the callback in finally ensures the timeout or a later
                    // PIECE_NOT_FOUND cannot report the same request again.
                    segmentCallback = null; // to avoid duplicated callback
                }
            }
            // notify peer downloaded
            if (channelListener != null) {
                // The volatile field is checked again inside the lock, since clearChannelListener
                // can null it from another thread after the outer check.
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler) channelListener).onSegmentDownloaded(peerId, bufSegId, buffer.array());
                    }
                }
            }
        } else {
            // corrupted
            Logger.e(bufSegId+" expectedSize %d not equal to totalSize %d!", bufSize, totalSize);
            if (segmentCallback != null) {
                if (segmentTimeoutTask != null) {
                    segmentTimeoutTask.cancel();
                }
                segmentCallback.onFailure(bufSegId);
                segmentCallback = null; // to avoid duplicated callback
            }
        }
        // Cleared on both paths so isAvailable can offer this peer again.
        downloading = false;
    }

    /**
     * Runs when the remote acknowledges an upload: it marks the peer idle and asks the scheduler
     * to serve the next queued serial number. Queued entries carry no segment id and are treated
     * as not urgent.
     */
    private void sendNextPiece() {
        busy = false;
        long sn = pollRequest();
        // pollRequest returns 0 for an empty queue, so only a positive value means a request was
        // found.
        if (sn > 0) {
            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler)channelListener).onPeerSegmentFound(peerId, null, sn, false);
                    }
                }
            }
        }
    }

    /**
     * Same wire format as sendRequest but includes the segment id, which assemblePiece and
     * PIECE_NOT_FOUND later match against criticalSegId.
     */
    private void sendSegmentRequest(String segId, long sn, boolean urgent) {
        synchronized (this) {
            downloading = true;
        }
        JSONObject msg = new JSONObject();
        msg.put("event", "REQUEST");
        msg.put("sn", sn);
        msg.put("seg_id", segId);
        msg.put("urgent", urgent);
        sendJson(msg);
        // Start time for the bandwidth measured in onPieceData.
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * A request is queued only when an upload is in progress and the queue is non-empty; otherwise
     * it goes straight to the scheduler. Urgent requests go to the tail and others to the head,
     * and pollLast takes the tail. With a queue of [5], an urgent 7 gives [5,7] and is served
     * first, while a non-urgent 9 gives [9,5,7] and is served last.
     */
    private void handleRequest(JSONObject json) {
        boolean urgent = json.getBooleanValue("urgent");
        String segId = json.getString("seg_id");
        long sn = json.getLongValue("sn");
        if (busy && requestQueue.size() > 0) {
            Logger.d("rcvdReqQueue push %d", sn);
            if (urgent) {
                requestQueue.addLast(sn);
            } else {
                requestQueue.addFirst(sn);
            }
        } else {
            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler)channelListener).onPeerSegmentFound(peerId, segId, sn, urgent);
                    }
                }
            }
        }
    }

    /**
     * Returns false without queuing when the channel is missing or not open, so callers can skip
     * dependent sends.
     */
    private boolean sendJson(JSONObject json) {
        if (dataChannel != null && dataChannel.isOpen()) {
            boolean succ = dataChannel.send(json);
            if (!succ) {
                Logger.w("datachannel send json error!");
            }
            return succ;
        }
        return false;
    }

    /**
     * Runs on the Timer thread; it fails the pending critical request and frees the peer for
     * another download.
     */
    private void onSegmentTimeout() {
        Logger.w("datachannel timeout while downloading seg %s from %s", criticalSegId, peerId);
        if (segmentCallback != null) {
            synchronized (segmentCallback) {
                if (segmentCallback != null) {
                    segmentCallback.onFailure(criticalSegId);
                    segmentCallback = null; // clear callback
                }
            }
        }
        downloading = false;
    }

    /**
     * Pops from the tail and skips any serial number the remote already holds, answering each with
     * a PIECE_NOT_FOUND that has no segment id. It recurses until it finds one or the queue
     * empties. With a queue of [3,8] and 8 in the bitfield, it sends a not-found for 8 and returns
     * 3.
     */
    private long pollRequest() {
        Long sn = 0l;
        if (requestQueue.isEmpty()) {
            return sn;
        }
        sn = requestQueue.pollLast();
        // pollLast yields null only on an empty queue; 0 signals "nothing to serve".
        if (sn == null) return 0;
        if (peerBitfield.contains(sn)) {
            Logger.i("peer already has %d, notify peer", sn);
            // notify peer that piece not found
            sendPieceNotFound(null, sn);
            return pollRequest();
        }
        return sn;
    }

    private void onConnectionTimeout() {
        Logger.w("dc %s connection timeout", channelKey);
        if (tracker != null) {
            tracker.onDataChannelFailed(peerId);
        }
    }

    /**
     * choked is set on exactly the tenth call; after that, isAvailable reports false for this
     * peer.
     */
    public void onChoke() {
        ++chokeCount;
        if (chokeCount == 10) {
            choked = true;
            Logger.w("Choke peer " + peerId);
        }
    }

    // external message method
    public void sendHave(long sn) {
        JSONObject json = new JSONObject();
        json.put("event", "HAVE");
        json.put("sn", sn);
        sendJson(json);
    }

    /**
     * Unlike sendSegmentRequest this omits seg_id, so the remote's handleRequest sees a null
     * segment id.
     */
    public void sendRequest(long sn, boolean urgent) {
        synchronized (this) {
            downloading = true;
        }
        JSONObject msg = new JSONObject();
        msg.put("event", "REQUEST");
        msg.put("sn", sn);
        msg.put("urgent", urgent);
        sendJson(msg);
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Sends a PIECE header, then the segment split into 65536-byte chunks. A 150000-byte segment
     * gives 150000/65536 = 2 with a remainder, so 3 attachments of 65536, 65536 and 18928. An
     * empty buffer announces 0 attachments and sends no binary. busy is set before anything else
     * and cleared by the remote's PIECE_ACK.
     */
    public void sendPiece(Segment segment) {
        busy = true;
        if (segment == null) {
            return;
        }
        int bufferLength = segment.getBuffer().length;
        int pieceCount;
        if (bufferLength%pieceSize == 0) {
            pieceCount = bufferLength/pieceSize;
        } else {
            pieceCount = bufferLength/pieceSize + 1;
        }
        JSONObject msg = new JSONObject();
        msg.put("event", "PIECE");
        msg.put("attachments", pieceCount);
        msg.put("seg_id", segment.getSegId());
        msg.put("sn", segment.getSN());
        msg.put("level", segment.getLevel());
        msg.put("size", bufferLength);
        boolean succ = sendJson(msg);
        // Without the header, the receiver could not count the chunks, so no binary is sent.
        if (!succ) return;

        ByteBuffer buffer = ByteBuffer.wrap(segment.getBuffer());
        // split into pieces and send
        List<ByteBuffer> byteBufferList = new ArrayList<>(pieceCount);
        byte[] bufferPiece;
        while (buffer.hasRemaining()) {
            if (buffer.remaining() >= pieceSize)
                bufferPiece = new byte[pieceSize];
            else
                bufferPiece = new byte[buffer.remaining()];
            buffer.get(bufferPiece);
            byteBufferList.add(ByteBuffer.wrap(bufferPiece));
        }
        for (int i=0; i<byteBufferList.size(); ++i) {
            ByteBuffer bb = byteBufferList.get(i);
            // Chunks go out only while the channel is open; a failed send is logged and the
            // remaining chunks are still attempted.
            if (dataChannel != null && dataChannel.isOpen() && !dataChannel.send(bb)) {
                Logger.w("datachannel send buffer error!");
            }
        }
    }

    /**
     * Replaces the whole known set with the remote's list rather than merging.
     */
    public void setPeerBitfield(JSONArray pieces) {
        peerBitfield.clear();
        int length = pieces.size();
        for (int i=0; i<length; ++i) {
            Long item = pieces.getLong(i);
            peerBitfield.add(item);
        }
    }

    public void handleMessage(JSONObject json) {
        String event = json.getString("event");
        // A BITFIELD without a channel name skips the check; a different name closes this peer.
        // Platform values other than the three listed keep the previous value. The field list is
        // passed to the tracker, not stored here.
        if (event.equals("BITFIELD")) {
            // check channel name
            String remoteChannelName = json.getString("channel");
            if (remoteChannelName != null) {
                if (!remoteChannelName.equals(this.channelName)) {
                    Logger.w("peer channel " + remoteChannelName + " not matched!");
                    close();
                    return;
                }
            }
            String rcvdPlat = json.getString("platform");
            if (rcvdPlat != null) {
                switch (rcvdPlat) {
                    case "ANDROID":
                        this.platform = "ANDROID";
                        break;
                    case "IOS":
                        this.platform = "IOS";
                        break;
                    case "WEB":
                        this.platform = "WEB";
                        break;
                }
            }
            Logger.i(peerId + " platform "+platform);
            JSONArray pieces = json.getJSONArray("field");
            if (tracker != null) {
                tracker.onPeerBitfield(peerId, pieces);
            }
        } else if (event.equals("REQUEST")) {
            handleRequest(json);

        } else if (event.equals("PIECE_NOT_FOUND")) {
            Logger.d("Receive DC_PIECE_NOT_FOUND");
            String segId = json.getString("seg_id");
            long sn = json.getLongValue("sn");

            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler)channelListener).onPieceNotFound(peerId, segId, sn);
                    }
                }
            }
            if (segmentCallback != null && (segId != null && segId.equals(criticalSegId))) {
                if (segmentTimeoutTask != null) {
                    segmentTimeoutTask.cancel();
                }
                segmentCallback.onFailure(segId);
                segmentCallback = null; // to avoid duplicated callback
            }
            downloading = false;

        } else if (event.equals("PIECE")) {
            String segId = json.getString("seg_id");
            long sn = json.getLongValue("sn");
            int size = json.getIntValue("size");
            pendingAttachments = json.getIntValue("attachments");
            pieceBuffers = new CopyOnWriteArrayList<>();
            bufSegId = segId;
            bufSN = sn;
            bufSize = size;

            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        channelListener.onPeerSegmentIgnored(peerId, segId, sn);
                    }
                }
            }

        } else if (event.equals("PIECE_ACK")) {
            Logger.d("Receive DC_PIECE_ACK");
            // send next piece
            sendNextPiece();

            String segId = json.getString("seg_id");
            long sn = json.getLongValue("sn");
            long size = json.getLongValue("size");
            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler)channelListener).onP2pUploaded(peerId, segId, sn, size);
                    }
                }
            }

        } else if (event.equals("HAVE")) {
            long sn = json.getLongValue("sn");
            Logger.d("Receive DC_HAVE "+sn);

            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler)channelListener).onPeerHaveSegment(peerId, sn);
                    }
                }
            }

        } else if (event.equals("LOST")) {
            long sn = json.getLongValue("sn");

            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler)channelListener).onPeerLost(peerId, sn);
                    }
                }
            }

        } else if (event.equals("CLOSE")) {
            Logger.d("Receive DC_CLOSE");

            if (dataChannel.isOpen()) {
                if (tracker != null) {
                    tracker.onDataChannelClosed(peerId);
                }
            }

        }  else if (event.equals("CHOKE") || event.equals("UNCHOKE")) {

        } else {
            Logger.w("unknown dc event");
            Logger.d(json);
        }
    }

    public void relayMessage(JSONObject json) {
        if (tracker != null) {
            tracker.onRelayMessage(peerId, json);
        }
    }

    /**
     * Called once per binary chunk. When the count reaches 0, it measures bandwidth as bufSize
     * divided by milliseconds since the request, using 0 when no time has passed. It folds that
     * into the running mean: with weight 100 over 1 transfer and a new 200, the weight becomes
     * (100*1+200)/2 = 150 with count 2. It then assembles the segment and sends the PIECE_ACK,
     * even if the size check failed.
     */
    public void onPieceData(ByteBuffer buffer) {
        pieceBuffers.add(buffer);
        --pendingAttachments;
        if (pendingAttachments == 0) {
            long dtMs = System.currentTimeMillis() - lastRequestTime;
            int bandwidth = (int)dtMs==0? 0:bufSize/(int)dtMs;
            weight = (weight*weightCount+bandwidth)/(++weightCount);
            assemblePiece();
            // send ACK
            JSONObject msg = new JSONObject();
            msg.put("event", "PIECE_ACK");
            msg.put("sn", bufSN);
            msg.put("seg_id", bufSegId);
            msg.put("size", bufSize);
            sendJson(msg);
        }
    }

    /**
     * With pruning, announcing 100 removes 40. Announcing 50 or 60 removes nothing, since the
     * stale value is not positive.
     */
    public void markHave(Long sn) {
        if (sn != null) {
            peerBitfield.add(sn);
            if (pruneBitmap) {
                Long snStale = sn - 60;
                if (snStale > 0) {
                    peerBitfield.remove(snStale);
                    Logger.d("datachannel bitmap remove "+snStale);
                }
            }
        }
    }

    /**
     * Callback and target id are set before the request is sent so an early reply can match them.
     * The timeout, in milliseconds, is scheduled on the same Timer as the connect timeout.
     */
    public void startCriticalRequest(String segId, long sn, SegmentLoadListener callback, long timeout) {
        segmentCallback = callback;
        criticalSegId = segId;
        sendSegmentRequest(segId, sn, true);
        segmentTimeoutTask = new TimerTask() {
            @Override
            public void run() {
                onSegmentTimeout();
            }
        };
        timer.schedule(segmentTimeoutTask, timeout);
    }

    public void removeHave(Long sn) {
        if (sn != null) {
            peerBitfield.remove(sn);
        }
    }
    /**
     * Besides the held serial numbers, it announces the platform and channel name that the
     * remote's BITFIELD handler checks.
     */
    public void sendBitfield(HashSet<Long> set) {
        JSONArray bitfield = new JSONArray(new ArrayList<Object>(set));
        JSONObject json = new JSONObject();
        json.put("event", "BITFIELD");
        json.put("field", bitfield);
        json.put("platform", "ANDROID");
        json.put("channel", channelName);
        sendJson(json);
    }

    /**
     * seg_id is optional; pollRequest sends it without one.
     */
    public void sendPieceNotFound(String segId, long sn) {
        JSONObject json = new JSONObject();
        json.put("event", "PIECE_NOT_FOUND");
        json.put("sn", sn);
        if (segId != null) {
            json.put("seg_id", segId);
        }
        sendJson(json);
    }

    /**
     * Cancelling the timer drops any pending connect or segment timeout. An open channel is
     * closed, otherwise it is disposed.
     */
    public void close() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (dataChannel != null) {
            if (dataChannel.isOpen()) {
                dataChannel.close();
            } else {
                dataChannel.dispose();
            }
            connected = false;
        }
    }

    /**
     * Unlike close, it always disposes the channel regardless of its state.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        connected = false;
        if (dataChannel != null) {
            dataChannel.dispose();
        }
    }

    public void sendLost(long sn) {
        JSONObject json = new JSONObject();
        json.put("event", "LOST");
        json.put("sn", sn);
        sendJson(json);
    }

    // datachannel callback
    public void onChannelOpened(String id) {
        Logger.d("simplechannel opened " + id);
        connectTimeoutTask.cancel();
        if (!connected && tracker != null) {
            tracker.onDataChannelOpened(peerId);
            connected = true;
        }
    }

    public void onChannelClosed(String id) {
        Logger.d("simplechannel closed " + id);
        if (tracker != null) {
            tracker.onDataChannelClosed(peerId);
        }
    }

    public void onChannelFailed(String id) {
        Logger.d("simplechannel failed " + id);
        if (tracker != null) {
            tracker.onDataChannelFailed(peerId);
        }
    }

    // peers without a measured weight come first, the rest by descending weight
    @Override
    public int compareTo(Object o) {
        // With weights 300 (this) and 100 (other), the result is 100 - 300 = -200, so the 300 peer
        // sorts first.
        DataChannelPeer dcPeer = (DataChannelPeer) o;
        if (dcPeer.getWeight() == 0) {
            return this.weight == 0 ? 0 : 1;
        } else if (this.weight == 0) {
            return -1;
        } else {
            return dcPeer.getWeight() - this.weight;
        }

    }

    @Override
    public String toString() {
        return "peerId " + peerId + " weight "+ weight + " platform "+platform+",\n";
    }
}

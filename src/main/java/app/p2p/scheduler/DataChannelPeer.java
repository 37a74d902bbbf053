package app.p2p.scheduler;

import com.galvilor.core.segment.Segment;
import com.galvilor.core.segment.SegmentLoadListener;
import com.galvilor.core.tracking.TrackerClient;
import com.galvilor.sdk.P2pConfig;

import e.a.a.b_2;
import e.a.a.e_2;
import e.g.a.f_2;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataChannelPeer implements SimpleChannelListener, Comparable {

    public String peerId;
    public String channelKey;
    private SimpleChannel dataChannel;
    private final String channelName;
    public volatile boolean connected;
    private volatile P2pListener channelListener;
    private volatile SegmentLoadListener segmentCallback;
    private long lastRequestTime;
    private int pieceSize; // piece length in byte
    private List<ByteBuffer> pieceBuffers;
    private volatile TrackerCallback tracker;

    private long bufSN;
    private String bufSegId;
    private int bufSize;

    private int chokeCount = 0;
    private int weight = 0;
    private int weightCount = 0;

    private String criticalSegId; // used for immediately downloading
    private TimerTask segmentTimeoutTask;
    private int pendingAttachments;
    private Timer timer;
    private TimerTask keepAliveTask;
    private final boolean pruneBitmap;
    public String platform;
    private Set<Long> peerBitfield;
    private LinkedList<Long> requestQueue;
    private volatile boolean downloading;
    private volatile boolean busy;
    private volatile boolean choked;

    public DataChannelPeer(String localPeerId, String remotePeerId, boolean initiator, P2pConfig config,
                           TrackerCallback tracker, boolean pruneBitmap, String channelName) {
        this.peerId = remotePeerId;
        this.tracker = tracker;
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

        dataChannel = new SimpleChannel(channelKey, initiator, config, this);
        timer = new Timer();
        keepAliveTask = new TimerTask() {
            @Override
            public void run() {
                DataChannelPeer.this.onConnectionTimeout();
            }
        };
        timer.schedule(keepAliveTask, 30*1000);
        f_2.a("create timer for " + channelKey);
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

    public void sendMessage(e_2 json) {
        dataChannel.a(json);
    }

    public boolean hasPiece(Long number) {
        return peerBitfield.contains(number);
    }

    public int pieceCount() {
        return pieceBuffers.size();
    }

    public long getBufSN() { return bufSN; }

    public byte[] joinPieces() {
        int bufferSize = pieceBuffers.size();
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize*pieceSize);
        for (int i=0; i<bufferSize; ++i) {
            buffer.put(pieceBuffers.get(i).array());
        }
        ((Buffer) buffer).flip();
        return buffer.array();
    }

    public int getWeight() {
        return weight;
    }

    public boolean isAvailable() {
        return connected && !downloading && !choked;
    }

    public void setChoked() {
        choked = true;
    }

    // internal message method
    private void assemblePiece() {
        f_2.a("handleBinaryData " + bufSegId);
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
                if (segmentTimeoutTask != null) {
                    segmentTimeoutTask.cancel();
                }
                // finish download and notify callback
                try {
                    byte[] buf = buffer.array();
                    // check id
                    if (bufSegId.equals(criticalSegId)) {
                        if (segmentCallback != null) {
                            segmentCallback.onResponse(buf, Segment.getDefaultContentType());
                        }
                        chokeCount = 0; // clear choke count
                    } else {
                        // segment id mismatch
                        f_2.d("handleBinaryData bufSegId "+bufSegId+" not equal to criticalSegId "+criticalSegId);
                        if (segmentCallback != null)
                            segmentCallback.onFailure(bufSegId);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (segmentCallback != null)
                        segmentCallback.onFailure(bufSegId);
                } finally {
                    segmentCallback = null; // to avoid duplicated callback
                }
            }
            // notify peer downloaded
            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler) channelListener).onSegmentDownloaded(peerId, bufSegId, buffer.array());
                    }
                }
            }
        } else {
            // corrupted
            f_2.b(bufSegId+" expectedSize %d not equal to totalSize %d!", bufSize, totalSize);
            if (segmentCallback != null) {
                if (segmentTimeoutTask != null) {
                    segmentTimeoutTask.cancel();
                }
                segmentCallback.onFailure(bufSegId);
                segmentCallback = null; // to avoid duplicated callback
            }
        }
        downloading = false;
    }

    private void sendNextPiece() {
        busy = false;
        long sn = pollRequest();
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

    private void sendSegmentRequest(String segId, long sn, boolean urgent) {
        synchronized (this) {
            downloading = true;
        }
        e_2 msg = new e_2();
        msg.put("event", "REQUEST");
        msg.put("sn", sn);
        msg.put("seg_id", segId);
        msg.put("urgent", urgent);
        sendJson(msg);
        lastRequestTime = System.currentTimeMillis();
    }

    private void handleRequest(e_2 json) {
        boolean urgent = json.c("urgent");
        String segId = json.h("seg_id");
        long sn = json.g("sn");
        if (busy && requestQueue.size() > 0) {
            f_2.a("rcvdReqQueue push %d", sn);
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

    private boolean sendJson(e_2 json) {
        if (dataChannel != null && dataChannel.c()) {
            boolean succ = dataChannel.b(json);
            if (!succ) {
                f_2.d("datachannel send json error!");
            }
            return succ;
        }
        return false;
    }

    private void onSegmentTimeout() {
        f_2.d("datachannel timeout while downloading seg %s from %s", criticalSegId, peerId);
        if (segmentCallback != null) {
            synchronized (segmentCallback) {
                if (segmentCallback != null) {
                    ((SegmentLoadListener) segmentCallback).onFailure(criticalSegId);
                    segmentCallback = null; // clear callback
                }
            }
        }
    }

    private long pollRequest() {
        Long sn = 0l;
        if (requestQueue.isEmpty()) {
            return sn;
        }
        sn = requestQueue.pollLast();
        if (sn == null) return 0;
        if (peerBitfield.contains(sn)) {
            f_2.c("peer already has %d, notify peer", sn);
            // notify peer that piece not found
            sendPieceNotFound(null, sn);
            return pollRequest();
        }
        return sn;
    }

    private void onConnectionTimeout() {
        f_2.d("dc %s connection timeout", channelKey);
        if (tracker != null) {
            ((TrackerClient)tracker).onDataChannelFailed(peerId);
        }
    }

    public void onChoke() {
        ++chokeCount;
        if (chokeCount == 10) {
            choked = true;
            f_2.d("Choke peer " + peerId);
        }
    }

    // external message method
    public void sendHave(long sn) {
        e_2 json = new e_2();
        json.put("event", "HAVE");
        json.put("sn", sn);
        sendJson(json);
    }

    public void sendRequest(long sn, boolean urgent) {
        synchronized (this) {
            downloading = true;
        }
        e_2 msg = new e_2();
        msg.put("event", "REQUEST");
        msg.put("sn", sn);
        msg.put("urgent", urgent);
        sendJson(msg);
        lastRequestTime = System.currentTimeMillis();
    }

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
        e_2 msg = new e_2();
        msg.put("event", "PIECE");
        msg.put("attachments", pieceCount);
        msg.put("seg_id", segment.getSegId());
        msg.put("sn", segment.getSN());
        msg.put("level", segment.getLevel());
        msg.put("size", bufferLength);
        boolean succ = sendJson(msg);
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
            if (dataChannel != null && dataChannel.c() && !dataChannel.a(bb)) {
                f_2.d("datachannel send buffer error!");
            }
        }
    }

    public void setPeerBitfield(b_2 pieces) {
        peerBitfield.clear();
        int length = pieces.size();
        for (int i=0; i<length; ++i) {
            Long item = (Long) pieces.b(i);
            peerBitfield.add(item);
        }
    }

    public void handleMessage(e_2 json) {
        String event = json.h("event");
        if (event.equals("BITFIELD")) {
            // check channel name
            String remoteChannelName = json.h("channel");
            if (remoteChannelName != null) {
                if (!remoteChannelName.equals(this.channelName)) {
                    f_2.d("peer channel " + remoteChannelName + " not matched!");
                    close();
                    return;
                }
            }
            String rcvdPlat = json.h("platform");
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
            f_2.c(peerId + " platform "+platform);
            b_2 pieces = json.e("field");
            if (tracker != null) {
                ((TrackerClient)tracker).onPeerBitfield(peerId, pieces);
            }
        } else if (event.equals("REQUEST")) {
            handleRequest(json);

        } else if (event.equals("PIECE_NOT_FOUND")) {
            f_2.a("Receive DC_PIECE_NOT_FOUND");
            String segId = json.h("seg_id");
            long sn = json.g("sn");

            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler)channelListener).onPieceNotFound(peerId, segId, sn);
                    }
                }
            }
            if (segmentCallback != null && (segId != null && segId.equals(criticalSegId))) {
                ((SegmentLoadListener) segmentCallback).onFailure(segId);
                segmentCallback = null; // to avoid duplicated callback
            }
            downloading = false;

        } else if (event.equals("PIECE")) {
            String segId = json.h("seg_id");
            long sn = json.g("sn");
            int level = json.d("level");
            int size = json.d("size");
            pendingAttachments = json.d("attachments");
            pieceBuffers = new CopyOnWriteArrayList<>();
            bufSegId = segId;
            bufSN = sn;
            bufSize = size;

            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler)channelListener).onPeerSegmentIgnored(peerId, segId, sn);
                    }
                }
            }

        } else if (event.equals("PIECE_ACK")) {
            f_2.a("Receive DC_PIECE_ACK");
            // send next piece
            sendNextPiece();

            String segId = json.h("seg_id");
            long sn = json.g("sn");
            long size = json.g("size");
            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler)channelListener).onP2pUploaded(peerId, segId, sn, size);
                    }
                }
            }

        } else if (event.equals("HAVE")) {
            long sn = json.g("sn");
            f_2.a("Receive DC_HAVE "+sn);

            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler)channelListener).onPeerHaveSegment(peerId, sn);
                    }
                }
            }

        } else if (event.equals("LOST")) {
            long sn = json.g("sn");

            if (channelListener != null) {
                synchronized (channelListener) {
                    if (channelListener != null) {
                        ((P2pScheduler)channelListener).onPeerLost(peerId, sn);
                    }
                }
            }

        } else if (event.equals("CLOSE")) {
            f_2.a("Receive DC_CLOSE");

            if (dataChannel.c()) {
                if (tracker != null) {
                    ((TrackerClient) tracker).onDataChannelClosed(peerId);
                }
            }

        }  else if (event.equals("CHOKE") || event.equals("UNCHOKE")) {

        } else {
            f_2.d("unknown dc event");
            f_2.a(json);
        }
    }

    public void relayMessage(e_2 json) {
        if (tracker != null) {
            ((TrackerClient)tracker).onRelayMessage(peerId, json);
        }
    }

    public void onPieceData(ByteBuffer buffer) {
        pieceBuffers.add(buffer);
        --pendingAttachments;
        if (pendingAttachments == 0) {
            long dtMs = System.currentTimeMillis() - lastRequestTime;
            int bandwidth = (int)dtMs==0? 0:bufSize/(int)dtMs;
            weight = (weight*weightCount+bandwidth)/(++weightCount);
            assemblePiece();
            // send ACK
            e_2 msg = new e_2();
            msg.put("event", "PIECE_ACK");
            msg.put("sn", bufSN);
            msg.put("seg_id", bufSegId);
            msg.put("size", bufSize);
            sendJson(msg);
        }
    }

    public void markHave(Long sn) {
        if (sn != null) {
            peerBitfield.add(sn);
            if (pruneBitmap) {
                Long snStale = sn - 60;
                if (snStale > 0) {
                    peerBitfield.remove(snStale);
                    f_2.a("datachannel bitmap remove "+snStale);
                }
            }
        }
    }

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
    public void sendBitfield(HashSet<Long> set) {
        b_2 bitfield = new b_2(new ArrayList<Long>(set));
        e_2 json = new e_2();
        json.put("event", "BITFIELD");
        json.put("field", bitfield);
        json.put("platform", "ANDROID");
        json.put("channel", channelName);
        sendJson(json);
    }

    public void sendPieceNotFound(String segId, long sn) {
        e_2 json = new e_2();
        json.put("event", "PIECE_NOT_FOUND");
        json.put("sn", sn);
        if (segId != null) {
            json.put("seg_id", segId);
        }
        sendJson(json);
    }

    public void close() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (dataChannel != null) {
            if (dataChannel.c()) {
                dataChannel.a();
            } else {
                dataChannel.b();
            }
            connected = false;
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        connected = false;
        if (dataChannel != null) {
            dataChannel.b();
        }
    }

    public void sendLost(long sn) {
        e_2 json = new e_2();
        json.put("event", "LOST");
        json.put("sn", sn);
        sendJson(json);
    }

    // datachannel callback
    public void onChannelOpened(String id) {
        f_2.a("simplechannel opened " + id);
        keepAliveTask.cancel();
        if (!connected && tracker != null) {
            ((TrackerClient) tracker).onDataChannelOpened(peerId);
            connected = true;
        }
    }

    public void onChannelClosed(String id) {
        f_2.a("simplechannel closed " + id);
        if (tracker != null) {
            ((TrackerClient)tracker).onDataChannelClosed(peerId);
        }
    }

    public void onChannelFailed(String id) {
        f_2.a("simplechannel failed " + id);
        if (tracker != null) {
            ((TrackerClient)tracker).onDataChannelFailed(peerId);
        }
    }

    // peers without a measured weight come first, the rest by descending weight
    @Override
    public int compareTo(Object o) {
        DataChannelPeer dcPeer = (DataChannelPeer) o;
        if (dcPeer.getWeight() == 0) {
            return 1;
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

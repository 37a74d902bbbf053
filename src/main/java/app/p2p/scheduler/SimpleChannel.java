/*
 * Wraps one WebRTC peer connection and its data channel. Each side exchanges SDP and ICE in the
 * same JSON shapes: onCreateSuccess and onIceCandidate build them and hand them to relayMessage,
 * and signal() applies the ones the other side sent. The initiator creates the channel and the
 * offer; the other side receives its channel in onDataChannel after applying that offer. Channel
 * state changes and incoming frames are reported to the listener under this channel's key.
 */
package app.p2p.scheduler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvilor.sdk.P2pConfig;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import vendor.logging.core.Logger;

/**
 * 一条WebRTC PeerConnection加一个DataChannel。SDP/ICE信令经listener.relayMessage发出，
 * 对方的信令由signal()传入；文本消息为JSON，二进制消息复制到堆内ByteBuffer。
 */
public class SimpleChannel implements PeerConnection.Observer, DataChannel.Observer, SdpObserver {

    private final String channelKey;
    private final SimpleChannelListener listener;
    private final PeerConnection connection;
    /**
     * Volatile because it is set either in the constructor or later from the WebRTC callback
     * onDataChannel, and read from other threads through isOpen and send.
     */
    private volatile DataChannel dataChannel;

    public SimpleChannel(String channelKey, boolean initiator, P2pConfig config, SimpleChannelListener listener) {
        this.channelKey = channelKey;
        this.listener = listener;
        // No STUN or TURN servers are configured, so ICE uses only the locally gathered
        // candidates.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(new ArrayList<PeerConnection.IceServer>());
        connection = PeerFactory.peekInstance().getFactory().createPeerConnection(rtcConfig, this);
        if (initiator) {
            DataChannel.Init init = new DataChannel.Init();
            // Ordered delivery keeps JSON messages and binary pieces in the order they were sent.
            init.ordered = true;
            setDataChannel(connection.createDataChannel(channelKey, init));
            // The offer arrives asynchronously in onCreateSuccess, which applies it locally and
            // relays it.
            connection.createOffer(this, new MediaConstraints());
        }
    }

    /**
     * Registering here covers both paths, the initiator's own channel and the one from
     * onDataChannel, so onStateChange and onMessage fire for either.
     */
    private void setDataChannel(DataChannel channel) {
        dataChannel = channel;
        channel.registerObserver(this);
    }

    /**
     * Accepts {"type","sdp"} or {"candidate":{"sdpMid","sdpMLineIndex","candidate"}}; a message
     * with neither key is ignored.
     */
    public void signal(JSONObject signal) {
        String sdp = signal.getString("sdp");
        if (sdp != null) {
            SessionDescription.Type type = SessionDescription.Type.fromCanonicalForm(signal.getString("type"));
            connection.setRemoteDescription(this, new SessionDescription(type, sdp));
            // An answer can only be created after the remote offer is applied; it is relayed
            // through onCreateSuccess like the offer.
            if (type == SessionDescription.Type.OFFER) {
                connection.createAnswer(this, new MediaConstraints());
            }
        } else if (signal.containsKey("candidate")) {
            JSONObject c = signal.getJSONObject("candidate");
            // A missing sdpMLineIndex reads as 0 through fastjson's getIntValue.
            connection.addIceCandidate(new IceCandidate(c.getString("sdpMid"), c.getIntValue("sdpMLineIndex"), c.getString("candidate")));
        }
    }

    /**
     * Sent as a text frame (binary false), which the other side's onMessage parses as JSON.
     * Returns false when WebRTC refuses the frame; the data channel must already exist, which for
     * the non-initiator is only after onDataChannel.
     */
    public boolean send(JSONObject json) {
        byte[] bytes = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        return dataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(bytes), false));
    }

    /**
     * Sent as a binary frame, which arrives at the other side's onPieceData.
     */
    public boolean send(ByteBuffer buffer) {
        return dataChannel.send(new DataChannel.Buffer(buffer, true));
    }

    public boolean isOpen() {
        // Reads the field once so the null check and state() see the same channel.
        DataChannel channel = dataChannel;
        return channel != null && channel.state() == DataChannel.State.OPEN;
    }

    /**
     * close stops the channel and connection; dispose then frees them. Unlike dispose, this
     * expects the data channel to exist.
     */
    public void close() {
        dataChannel.close();
        connection.close();
    }

    public void dispose() {
        if (dataChannel != null) {
            dataChannel.dispose();
        }
        connection.dispose();
    }

    // PeerConnection.Observer
    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Builds the nested candidate shape that signal() reads on the other side.
        JSONObject c = new JSONObject();
        c.put("candidate", candidate.sdp);
        c.put("sdpMid", candidate.sdpMid);
        c.put("sdpMLineIndex", candidate.sdpMLineIndex);
        JSONObject msg = new JSONObject();
        msg.put("candidate", c);
        listener.relayMessage(msg);
    }

    @Override
    public void onDataChannel(DataChannel channel) {
        // Reports the current state at once, so a channel already OPEN when it arrives still
        // reaches onChannelOpened.
        setDataChannel(channel);
        onStateChange();
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        // Only FAILED is passed on; DISCONNECTED and CLOSED ICE states produce no callback here.
        if (state == PeerConnection.IceConnectionState.FAILED) {
            listener.onChannelFailed(channelKey);
        }
    }

    // DataChannel.Observer
    @Override
    public void onBufferedAmountChange(long previousAmount) {
    }

    @Override
    public void onStateChange() {
        // CONNECTING and CLOSING produce no callback.
        DataChannel.State state = dataChannel.state();
        if (state == DataChannel.State.OPEN) {
            listener.onChannelOpened(channelKey);
        } else if (state == DataChannel.State.CLOSED) {
            listener.onChannelClosed(channelKey);
        }
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        // Copies into a heap buffer so the listener gets data it can keep after this callback, and
        // so array() below works; flip sets position 0 and limit to the copied length.
        ByteBuffer copy = ByteBuffer.allocate(buffer.data.remaining());
        copy.put(buffer.data);
        copy.flip();
        if (buffer.binary) {
            listener.onPieceData(copy);
        } else {
            // Text frames must hold a JSON object; fastjson throws on anything else.
            listener.handleMessage(JSON.parseObject(new String(copy.array(), StandardCharsets.UTF_8)));
        }
    }

    // SdpObserver
    @Override
    public void onCreateSuccess(SessionDescription description) {
        // The description is applied locally, then sent as "type" in canonical form ("offer" or
        // "answer") with "sdp", the fields signal() reads.
        connection.setLocalDescription(this, description);
        JSONObject msg = new JSONObject();
        msg.put("type", description.type.canonicalForm());
        msg.put("sdp", description.description);
        listener.relayMessage(msg);
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        Logger.warn("create sdp failed: " + error);
        // A failure to create any description is reported like an ICE failure.
        listener.onChannelFailed(channelKey);
    }

    @Override
    public void onSetFailure(String error) {
        Logger.warn("set sdp failed: " + error);
        // A rejected local or remote description is likewise treated as channel failure.
        listener.onChannelFailed(channelKey);
    }
}

// Stand-in for WebRTC's PeerConnection: offers and answers are made and set, but with no network stack
// no ICE candidate is gathered and no data channel ever opens.
package org.webrtc;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnection {

    private static final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "webrtc-signaling");
        t.setDaemon(true);
        return t;
    });

    private final Observer observer;
    private SessionDescription local, remote;
    private DataChannel dataChannel;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public synchronized DataChannel createDataChannel(String label, DataChannel.Init init) {
        dataChannel = new DataChannel();
        return dataChannel;
    }

    /**
     * The constraints are ignored here, whereas WebRTC applies them to the description it makes.
     */
    public void createOffer(SdpObserver sdp, MediaConstraints constraints) {
        create(sdp, SessionDescription.Type.OFFER);
    }

    public void createAnswer(SdpObserver sdp, MediaConstraints constraints) {
        create(sdp, SessionDescription.Type.ANSWER);
    }

    private void create(SdpObserver sdp, SessionDescription.Type type) {
        signalingThread.execute(() -> {
            synchronized (this) {
                if (closed) {
                    sdp.onCreateFailure("closed");
                    return;
                }
                if (type == SessionDescription.Type.ANSWER && (remote == null || remote.type != SessionDescription.Type.OFFER)) {
                    sdp.onCreateFailure("no remote offer");
                    return;
                }
            }
            String text = "v=0\r\no=- " + Math.abs(new Random().nextLong()) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                    + "m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\nc=IN IP4 0.0.0.0\r\n"
                    + "a=setup:" + (type == SessionDescription.Type.OFFER ? "actpass" : "active") + "\r\na=mid:0\r\na=sctp-port:5000\r\n";
            sdp.onCreateSuccess(new SessionDescription(type, text));
        });
    }

    public void setLocalDescription(SdpObserver sdp, SessionDescription description) {
        set(sdp, description, true);
    }

    public void setRemoteDescription(SdpObserver sdp, SessionDescription description) {
        set(sdp, description, false);
    }

    private void set(SdpObserver sdp, SessionDescription description, boolean isLocal) {
        synchronized (this) {
            if (closed) {
                signalingThread.execute(() -> sdp.onSetFailure("closed"));
                return;
            }
            if (isLocal) local = description; else remote = description;
        }
        signalingThread.execute(sdp::onSetSuccess);
    }

    /**
     * Accepts any candidate once a remote description is set and never uses it, whereas WebRTC
     * parses the candidate and can reject it.
     */
    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        return !closed && remote != null;
    }

    public void close() {
        DataChannel channel;
        synchronized (this) {
            if (closed) return;
            closed = true;
            channel = dataChannel;
        }
        if (channel != null) channel.close();
        signalingThread.execute(() -> observer.onIceConnectionChange(IceConnectionState.CLOSED));
    }

    /**
     * Only closes here, whereas WebRTC's dispose also frees the native connection.
     */
    public void dispose() {
        close();
    }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public static class IceServer {
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    /**
     * Has only three callbacks, whereas WebRTC's Observer also reports signaling, gathering and
     * stream changes; this stub never calls onIceCandidate or onDataChannel.
     */
    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onDataChannel(DataChannel dataChannel);

        void onIceConnectionChange(IceConnectionState newState);
    }
}

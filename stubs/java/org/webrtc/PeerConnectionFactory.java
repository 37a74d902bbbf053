// Stand-in for WebRTC's PeerConnectionFactory (org.webrtc, a native stack no served package gives on this JVM):
// makes PeerConnections that negotiate SDP but have no transport, so their data channels never open.
package org.webrtc;

import android.content.Context;

public class PeerConnectionFactory {

    private static volatile boolean initialized;

    public static void initialize(InitializationOptions options) {
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration config, PeerConnection.Observer observer) {
        if (!initialized) throw new IllegalStateException("PeerConnectionFactory.initialize was not called");
        return new PeerConnection(observer);
    }

    public static class InitializationOptions {
        public static Builder builder(Context context) {
            return new Builder();
        }

        public static class Builder {
            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Builder {
        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }
}

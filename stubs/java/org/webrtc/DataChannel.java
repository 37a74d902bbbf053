// Stand-in for WebRTC's DataChannel: stays CONNECTING (no transport), so send() fails; close() closes it.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {

    /**
     * This never moves to OPEN, so send() always returns false, whereas a real channel opens once
     * its transport connects.
     */
    private volatile State state = State.CONNECTING;
    private Observer observer;

    public synchronized void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public State state() {
        return state;
    }

    public boolean send(Buffer buffer) {
        return state == State.OPEN;
    }

    public void close() {
        Observer o;
        synchronized (this) {
            if (state == State.CLOSED) return;
            state = State.CLOSED;
            o = observer;
        }
        if (o != null) o.onStateChange();
    }

    public synchronized void dispose() {
        state = State.CLOSED;
        observer = null;
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    public static class Init {
        public boolean ordered = true;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }
}

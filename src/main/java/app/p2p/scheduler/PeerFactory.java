/*
 * Lazily creates one process-wide WebRTC PeerConnectionFactory, initializing the WebRTC library
 * with the given context on the first call. Double-checked locking on a volatile field ensures
 * concurrent first calls build it only once. peekInstance returns the instance without creating
 * it, so it stays null until getInstance has run.
 */
package app.p2p.scheduler;

import android.content.Context;

import org.webrtc.PeerConnectionFactory;

import vendor.logging.core.Logger;

public class PeerFactory {
    private static volatile PeerFactory instance = null;
    private PeerConnectionFactory factory;

    public static PeerFactory getInstance(Context context) {
        if (null == instance) {
            synchronized (PeerFactory.class) {
                if (null == instance) {
                    Logger.info("initialize PCFactory");
                    instance = new PeerFactory(context);
                }
            }
        }
        return instance;
    }

    private PeerFactory(Context context) {
        PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions();
        PeerConnectionFactory.initialize(initializationOptions);

        factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
    }

    public PeerConnectionFactory getFactory() {
        return factory;
    }

    public static PeerFactory peekInstance() {
        return instance;
    }
}

package testsupport;

import android.app.Application;

import com.galvilor.sdk.P2pConfig;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import stubserver.p2p.SignalRelay;
import stubserver.p2p.Tracker;

/**
 * The setting of the app's tests and its start: as the process starts (Application.onCreate, which App.onCreate
 * calls first), the stand-in back end (Stub.server(), which points every base URL at it) and the P2P tracker and
 * relay are started once, the P2P defaults point at them, and EventBus starts empty.
 * Every test has it (robolectric.properties), so no test or start reaches a host beyond the stand-ins.
 */
@Implements(Application.class)
public class Backend extends ShadowApplication {
    private static Tracker tracker;
    private static SignalRelay relay;

    @Implementation
    protected void onCreate() {
        Stub.server();
        try {
            if (tracker == null) {
                tracker = new Tracker("YOUR_P2P_TOKEN");
                tracker.start();
                relay = new SignalRelay();
                relay.startAndWait();
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        P2pConfig.defaultAnnounce = tracker.announceUrl();
        P2pConfig.defaultWsSignalerAddr = relay.address();
    }
}

// Stand-in for the Baidu location SDK (com.baidu.location, vendor jar, not served): no positioning.
// It reports the city named by the system property "stub.location.city" (only when the options ask
// for the address, as the SDK does), otherwise a location without a city. Callbacks come on the
// main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        final String city = option.isNeedAddress ? System.getProperty("stub.location.city") : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(new BDLocation(city));
            }
        });
    }

    public void restart() {
        start();
    }
}

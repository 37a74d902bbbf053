/*
 * Reads the current network type and posts it as a new event on the default EventBus.
 */
package com.belrofen.lib.common.bus.events;

import com.belrofen.lib.common.util.NetworkUtil;

import org.greenrobot.eventbus.EventBus;

public class NetworkChangedEvent {
    public NetworkUtil.NetworkType state;

    public static void update() {
        NetworkChangedEvent e = new NetworkChangedEvent();
        // Read when update runs, so each post carries the network state at that moment.
        e.state = NetworkUtil.getNetworkType();
        EventBus.getDefault().post(e);
    }
}

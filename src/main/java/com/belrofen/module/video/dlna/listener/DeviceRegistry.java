/*
 * Registry listener that passes remote devices to at most one DeviceListener; calling addListener
 * again replaces the earlier listener. Before addListener is called, events are dropped.
 */
package com.belrofen.module.video.dlna.listener;

import com.belrofen.module.video.dlna.control.AvTransportController;
import com.belrofen.module.video.dlna.entity.ClingDevice;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

/**
 * 把注册表里出现和消失的渲染器（带 AVTransport 服务的设备）转给 DeviceListener
 */
public class DeviceRegistry extends DefaultRegistryListener {
    private DeviceListener listener;

    public void addListener(DeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        // Devices without an AVTransport service are never reported as added.
        if (listener != null && device.findService(AvTransportController.AV_TRANSPORT) != null) {
            listener.onDeviceAdded(new ClingDevice(device));
        }
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        // Removals are reported for every device; the new ClingDevice equals the one given when it
        // was added, so the listener can find it.
        if (listener != null) {
            listener.onDeviceRemoved(new ClingDevice(device));
        }
    }
}

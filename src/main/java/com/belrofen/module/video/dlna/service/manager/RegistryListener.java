/*
 * Registry listener that only logs. A device added to the registry is logged with its friendly
 * name and descriptor URL, and a failed discovery with that URL and the exception. All other
 * callbacks keep DefaultRegistryListener's empty behaviour.
 */
package com.belrofen.module.video.dlna.service.manager;

import com.belrofen.lib.common.util.Logger;

import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

/**
 * 记录设备发现的日志
 */
public class RegistryListener extends DefaultRegistryListener {
    private static final String TAG = "RegistryListener";

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        Logger.d(TAG, "found " + device.getDetails().getFriendlyName() + " " + device.getIdentity().getDescriptorURL());
    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
        Logger.e(TAG, "discovery failed " + device.getIdentity().getDescriptorURL() + ": " + ex);
    }
}

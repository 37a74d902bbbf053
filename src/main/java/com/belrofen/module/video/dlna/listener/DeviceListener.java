/*
 * Told when a renderer appears or disappears, with the device wrapped as a DeviceEntity.
 */
package com.belrofen.module.video.dlna.listener;

import com.belrofen.module.video.dlna.entity.DeviceEntity;

public interface DeviceListener {
    void onDeviceAdded(DeviceEntity<?> device);

    void onDeviceRemoved(DeviceEntity<?> device);
}

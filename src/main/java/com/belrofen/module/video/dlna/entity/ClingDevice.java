/*
 * A DeviceEntity around a jUPnP Device; its text form is the friendly name from the device
 * details, which is what a list that prints devices will show.
 */
package com.belrofen.module.video.dlna.entity;

import org.jupnp.model.meta.Device;

/**
 * 一个 UPnP 设备；同一设备（UDN 相同）的两个包装相等，移除时才能找到
 */
public class ClingDevice implements DeviceEntity<Device> {
    private final Device device;

    public ClingDevice(Device device) {
        this.device = device;
    }

    @Override
    public Device getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        // Only the wrapped devices are compared, so two wrappers made at different times still
        // match.
        return o instanceof ClingDevice && device.equals(((ClingDevice) o).device);
    }

    @Override
    public int hashCode() {
        // Hashes like the device, which keeps equal wrappers together in hash-based collections.
        return device.hashCode();
    }

    @Override
    public String toString() {
        return device.getDetails().getFriendlyName();
    }
}

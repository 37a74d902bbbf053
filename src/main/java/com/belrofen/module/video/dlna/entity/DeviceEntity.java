/*
 * A wrapper that hands out the device object it holds.
 */
package com.belrofen.module.video.dlna.entity;

public interface DeviceEntity<T> {
    T getDevice();
}

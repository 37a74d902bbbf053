/*
 * Callback that receives the list position of the device the user tapped.
 */
package com.belrofen.module.video.listener;

/**
 * 投屏设备列表的点击回调
 */
public interface DevicePickerListener {
    void onDeviceSelected(int index);
}

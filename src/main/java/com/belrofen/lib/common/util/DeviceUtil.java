/*
 * Returns the device model string from android.os.Build.
 */
package com.belrofen.lib.common.util;

import android.os.Build;

public class DeviceUtil {

    public static String getModel() {
        return Build.MODEL;
    }
}

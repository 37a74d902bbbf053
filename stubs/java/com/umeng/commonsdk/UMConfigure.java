// Stand-in for the Umeng common SDK (com.umeng.commonsdk): no server is reached; init only logs when asked to.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void init(Context context, int deviceType, String pushSecret) {
        if (logEnabled) {
            Log.i("UMConfigure", "init, device type " + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}

/*
 * Device id and screen size lookups. The id is ANDROID_ID when Android supplies one, else a random
 * id created once and kept in the prefs; screen sizes come from the given context's display
 * metrics.
 */
package com.belrofen.lib.common.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {

    /**
     * ANDROID_ID, or a random id kept in the prefs when the device has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID is treated like a missing one.
        if (TextUtils.isEmpty(id)) {
            id = Prefs.getInstance().getString("device_id", "");
            if (TextUtils.isEmpty(id)) {
                // A random UUID without dashes gives 32 hex characters; storing it makes later
                // calls return the same id.
                id = UUID.randomUUID().toString().replace("-", "");
                Prefs.getInstance().putString("device_id", id);
            }
        }
        return id;
    }

    /**
     * Pixels for the context's current display metrics, so the value changes with rotation.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

/*
 * Returns the city for request headers, checking memory, then the SDK result, then the IP result
 * in preferences. If all are empty, it starts an IP lookup, returns "" and tries again on the next
 * call.
 */
package com.belrofen.lib.common.city;

import android.text.TextUtils;

import com.belrofen.lib.common.util.Prefs;

public class CityCache {
    private static String cachedCity;

    public static String getCity() {
        if (TextUtils.isEmpty(cachedCity)) {
            cachedCity = Prefs.getInstance().getString("bd_location_city", "");
            if (TextUtils.isEmpty(cachedCity)) {
                cachedCity = Prefs.getInstance().getString("bd_ip_location_city", "");
                if (TextUtils.isEmpty(cachedCity)) {
                    CityLocator.locateByIp();
                }
            }
        }
        return cachedCity;
    }
}

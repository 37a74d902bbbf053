/*
 * Delegates the connectivity check to NetworkUtil.isNetworkAvailable.
 */
package com.belrofen.lib.common.util;

import android.content.Context;

public class ConnectivityUtil {

    public static boolean isConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}

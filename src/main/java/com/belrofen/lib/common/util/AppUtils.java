package com.belrofen.lib.common.util;

public class AppUtils {

    /**
     * The version text for the copyright line, e.g. "v1.0.0".
     */
    public static String info() {
        return "v" + AppInfo.getVersionName();
    }

    public static String getPackageName() {
        return AppContext.get().getPackageName();
    }

    /**
     * The app's package, which is also the Java package of its activities.
     */
    public static String getAppPackageName() {
        return getPackageName();
    }
}

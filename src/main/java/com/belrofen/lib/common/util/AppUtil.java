/*
 * Delegates to AppContext for the package name and to AppInfo for the version name, which is never
 * null.
 */
package com.belrofen.lib.common.util;

public class AppUtil {

    public static String getPackageName() {
        return AppContext.get().getPackageName();
    }

    public static String getVersionName() {
        return AppInfo.getVersionName();
    }
}

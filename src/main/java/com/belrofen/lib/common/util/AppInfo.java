/*
 * Reads the app's own package and application info through the PackageManager of AppContext's
 * Application. Version lookups fail with IllegalStateException if the package cannot be found,
 * while the channel falls back to "".
 */
package com.belrofen.lib.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's name, version and channel (manifest meta-data UMENG_CHANNEL); never null.
 */
public class AppInfo {

    /**
     * Flags 0 fetch only the basic package fields, which include both version values.
     */
    private static PackageInfo packageInfo() {
        Context context = AppContext.get();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        String name = packageInfo().versionName;
        return name == null ? "" : name;
    }

    /**
     * The short ASCII name (the package's last part, "ustv"), as an HTTP header can carry it.
     */
    public static String getAppName() {
        String packageName = AppContext.get().getPackageName();
        // lastIndexOf gives -1 when there is no dot, so the whole name is returned; "a.b.c" gives
        // "c".
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    public static String getChannel() {
        Context context = AppContext.get();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Both the bundle and the entry may be missing; String.valueOf also covers values
            // Android parses as numbers, so a channel written as 100 comes back as "100".
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the key is absent or the lookup failed.
        return "";
    }
}

/*
 * Reads the app's first signing certificate through PackageManager and reduces it to its hashCode,
 * returning -1 whenever the lookup throws.
 */
package com.belrofen.sec;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SignatureTool {

    public static int getSignature(Context context) {
        try {
            // Only signatures[0] is used; an empty array throws, which is caught below and turns
            // into -1.
            int i = ((PackageInfo) context.getPackageManager()
                    .getPackageInfo(context.getApplicationInfo().packageName, PackageManager.GET_SIGNATURES)).signatures[0].hashCode();
            return i;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}

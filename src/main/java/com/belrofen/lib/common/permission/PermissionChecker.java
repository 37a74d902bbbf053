/*
 * Tells whether any permission in a set of runtime permissions is currently denied to the app.
 */
package com.belrofen.lib.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        // The application context is kept, so the checker holds no reference to an Activity.
        this.context = context.getApplicationContext();
    }

    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public boolean hasDeniedPermission(String... permissions) {
        // Returns at the first denied permission; an empty list gives false.
        for (String permission : permissions) {
            if (isPermissionDenied(permission)) {
                return true;
            }
        }

        return false;
    }
}

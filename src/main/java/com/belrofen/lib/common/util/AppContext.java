/*
 * Returns the process's Application by calling ActivityThread.currentApplication through
 * reflection, caching the Method after the first lookup; any failure becomes an
 * IllegalStateException.
 */
package com.belrofen.lib.common.util;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The Application context, found through ActivityThread from the process start (nothing sets it).
 */
public class AppContext {
    private static Method currentApplication;

    public static Context get() {
        try {
            // Not synchronized: two threads may both do the first lookup, and each stores the same
            // method.
            if (currentApplication == null) {
                currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            // A static method, hence the null receiver.
            return (Context) currentApplication.invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static Context getContext() {
        return get();
    }
}

/*
 * Shows messages through one shared Toast built on the application context. Each call replaces the
 * previous toast's text and duration and shows it again, rather than queuing a new toast. Every
 * show variant ends in showToast(String, int). showToastAsync posts to the main looper, so it can
 * be called from threads that have no Looper.
 */
package com.belrofen.lib.common.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void showToast(int resId) {
        showToast(AppContext.get().getString(resId));
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int duration) {
        if (toast == null) {
            toast = Toast.makeText(AppContext.get(), msg, duration);
        } else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void show(String msg) {
        showToast(msg);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showShort(String msg) {
        showToast(msg);
    }

    public static void showText(String msg) {
        showToast(msg);
    }

    public static void showLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static void showToastAsync(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        });
    }
}

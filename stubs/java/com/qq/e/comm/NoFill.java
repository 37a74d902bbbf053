// Stand-in for the GDT ad SDK (com.qq.e): no ad network is reached; every load answers "no ad".
package com.qq.e.comm;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

/** Delivers the "no ad" answer on the main thread, after the load call returns, as a network answer would. */
public final class NoFill {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable callback) {
        handler.post(callback);
    }

    public static AdError error() {
        return new AdError(1, "没有可展示的广告");
    }
}

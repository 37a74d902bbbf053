// Stand-in for Tencent Bugly (com.tencent.bugly): the served crashreport_upgrade 1.4.2 does not load on a JVM
// (its classes lack stack map frames). No crash report or upgrade server is reached; init only logs.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
        Log.i("Bugly", "crash reporting not rebuilt; app id " + appId);
    }
}

// Stand-in for Tencent Bugly's upgrade check (com.tencent.bugly.beta): no upgrade server is reached, so a check
// never finds a newer version and shows nothing.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {
    public static void checkUpgrade(boolean manual, boolean silent) {
        Log.i("Beta", "no upgrade");
    }
}

/*
 * Decides whether this process is the app's main one by finding its own pid in the running list
 * and comparing that process name with the package name; a process named "<package>:push" gives
 * false.
 */
package com.belrofen.lib.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtil {

    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // A null list, or a list without this pid, is treated as the main process.
        return true;
    }
}

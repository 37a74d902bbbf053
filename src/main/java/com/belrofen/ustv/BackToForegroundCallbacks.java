/*
 * Detects a return to the foreground after more than a minute away. When the network is available,
 * it relaunches LauncherActivity with a "Back2Fore" extra. Started and stopped callbacks keep a
 * count of visible activities. When the count reaches zero, the app is marked as backgrounded and
 * the time is recorded, and the next start that brings the count back to one checks the elapsed
 * time.
 */
package com.belrofen.ustv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belrofen.lib.common.util.NetworkUtil;
import com.belrofen.ustv.activity.LauncherActivity;

public class BackToForegroundCallbacks implements Application.ActivityLifecycleCallbacks{
    /**
     * Starts minus stops; 0 means no activity of the app is started.
     */
    private int startedActivityCount;
    private Context appContext;

    private boolean wentToBackground;
    private long backgroundTimestamp;

    public BackToForegroundCallbacks() {
        appContext = App.instance;
        wentToBackground = false;
        // wentToBackground starts false, so the first activity start never triggers a relaunch.
        backgroundTimestamp = Long.MAX_VALUE;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.startedActivityCount++;

        if (this.startedActivityCount == 1 && this.wentToBackground) {
            this.wentToBackground = false;

            // Example: the last stop is at t=10000 ms and the next start at t=75000 ms, giving
            // 65000 > 60000, so the launcher is shown; a return after exactly 60 s is not.
            boolean goBack = System.currentTimeMillis() - this.backgroundTimestamp > 60 * 1000;
            boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
            if (goBack && isNetworkAvailable) {
                Intent intent = new Intent();
                intent.putExtra("Back2Fore", true);
                intent.setClass(appContext, LauncherActivity.class);
                // NEW_TASK is required because appContext is the application, not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.startedActivityCount--;

        if (this.startedActivityCount == 0) {
            this.wentToBackground = true;
            this.backgroundTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}

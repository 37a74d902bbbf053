/*
 * Tests that MainActivity's return to the foreground is measured on Robolectric's looper clock.
 * Each test stops the main screen, idles the main looper for a set time, then restarts it and
 * inspects the started intents or the log. After a short absence nothing starts. After more than a
 * minute the splash starts with a Back2Fore flag and then starts no second main screen. The second
 * test counts the rounds of an ad loop by its log line, and checks that the loop runs once per
 * interval and stops when the screen is destroyed.
 */
package com.belrofen.ustv;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belrofen.ustv.activity.LauncherActivity;
import com.belrofen.ustv.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: back in the foreground after more than a minute away, the splash shows again and returns. The app's
 * classes are instrumented so that their clock (System.currentTimeMillis) is Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belrofen.ustv")
public class BackToForegroundTest {
    /**
     * The tests read this application's queue of started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterAMinuteAwayTheSplashShowsAgainWithoutASecondMainScreen() {
        Intent main = Screens.splashThenNext(app, new Intent(app, LauncherActivity.class), 3500);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // The queue is cleared so that only intents started by the return to the foreground are
        // counted.
        shadowOf(app).clearNextStartedActivities();
        controller.pause().stop();
        // After 30 s away, the restart starts no activity.
        Screens.idle(30_000);
        controller.restart().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.pause().stop();
        // After 61 s away, the restart starts the splash again.
        Screens.idle(61_000);
        controller.restart().resume();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("Back2Fore", false));
        // A null result means the splash started no activity within 3500 ms, so the existing main
        // screen stays the only one.
        assertNull(Screens.splashThenNext(app, again, 3500));
    }

    /** How often the main screen's ad loop has run (it asks each time whether the app is on top). */
    private static long adRounds() {
        // Each round logs this exact message under the MainActivity tag, so the number of matching
        // log lines is the number of rounds so far.
        return ShadowLog.getLogsForTag("MainActivity").stream().filter(l -> l.msg.equals("in isRunningForeground")).count();
    }

    @Test
    public void afterTenMinutesAwayOneAdLoopRunsAndItEndsWithTheScreen() {
        Intent main = Screens.splashThenNext(app, new Intent(app, LauncherActivity.class), 3500);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        controller.pause().stop();
        // While the app is away, the task list shows another package's activity on top, so any
        // check for the app in front made during the 11 minutes finds another app there.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Home");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(other));
        Screens.idle(11 * 60_000);
        // The task list is emptied again before the screen resumes.
        shadowOf(am).setTasks(Collections.emptyList());
        controller.restart().resume();
        // The count is taken 1 s after the resume. Ten more minutes then add exactly one round.
        Screens.idle(1000);
        long rounds = adRounds();
        Screens.idle(10 * 60_000);
        assertEquals(rounds + 1, adRounds());
        // After the screen is destroyed, 20 more minutes add no rounds, so the loop ends with the
        // screen.
        controller.pause().stop().destroy();
        Screens.idle(20 * 60_000);
        assertEquals(rounds + 1, adRounds());
    }
}

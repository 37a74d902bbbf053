/*
 * Checks, under Robolectric, how PermissionRequester drives a real host activity. A permission not
 * yet held raises a system prompt and runs the callback only once the activity forwards a granted
 * result. A denied result leaves the callback alone and shows an alert whose positive button opens
 * the app's details settings. A permission already held runs the callback straight away. Each case
 * builds a fresh WebViewActivity as host, and an AtomicInteger counts the callback runs.
 */
package com.belrofen.lib.common.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.belrofen.lib.common.ui.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private static final String PERM = Manifest.permission.ACCESS_COARSE_LOCATION;

    @Test
    public void grantedAfterThePromptCallsBackDeniedShowsTheSettingsDialog() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        AtomicInteger granted = new AtomicInteger();
        PermissionRequester.requestPermissions(activity, granted::incrementAndGet, PERM);
        // Zero here shows that the callback waits for the forwarded answer rather than running
        // when the prompt is raised.
        assertEquals(0, granted.get());
        // Robolectric records the runtime request on the activity's shadow, which proves a prompt
        // was asked for with this permission.
        assertEquals(PERM, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // the user allows: the activity forwards the result
        activity.onRequestPermissionsResult(0, new String[]{PERM}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, granted.get());

        String phone = Manifest.permission.READ_PHONE_STATE;
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        PermissionRequester.requestPermissions(activity, granted::incrementAndGet, phone);
        activity.onRequestPermissionsResult(0, new String[]{phone}, new int[]{PackageManager.PERMISSION_DENIED});
        // The counter is shared with the first half, so it stays at 1: the denial added no
        // callback run.
        assertEquals(1, granted.get());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Any starts recorded earlier are cleared, so the started activity read below can only
        // come from the dialog's button.
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted by the click runs on the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void alreadyGrantedCallsBackAtOnce() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // Granted through the application shadow, so the permission check already reports it as
        // held.
        shadowOf(activity.getApplication()).grantPermissions(PERM);
        AtomicInteger granted = new AtomicInteger();
        PermissionRequester.requestPermissions(activity, granted::incrementAndGet, PERM);
        // No result is forwarded here, so the callback must have run inside requestPermissions
        // itself.
        assertEquals(1, granted.get());
    }
}

package com.belrofen.ustv;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belrofen.ustv.activity.LauncherActivity;
import com.belrofen.ustv.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.Stub;

import static org.robolectric.Shadows.shadowOf;

/** Driving the app's screens in tests as a user would. */
public final class Screens {
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The splash started with this intent, and the activity it moves on to within the time given (null if none). */
    public static Intent splashThenNext(Application app, Intent intent, long waitMs) {
        ActivityController<LauncherActivity> splash = Robolectric.buildActivity(LauncherActivity.class, intent).setup();
        Intent next = null;
        for (long t = 0; t < waitMs && next == null && !splash.get().isFinishing(); t += 100) {
            idle(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (splash.get().isFinishing()) {
            splash.pause().stop().destroy();
        }
        return next;
    }

    public static MaterialDialog dialogSaying(String content) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MaterialDialog && d.isShowing()
                    && content.equals(((MaterialDialog) d).getContentView().getText().toString())) {
                return (MaterialDialog) d;
            }
        }
        return null;
    }

    /** The launcher's splash, then the main screen it moves on to. */
    public static ActivityController<MainActivity> openMain(Application app) {
        Stub.await(() -> com.belrofen.module.video.hls.SwitchManager.config.pop != null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, splashThenNext(app, launch, 3500)).setup();
    }

    /** The list's item views laid out, after the server's answer arrived (at least min items). */
    public static RecyclerView listed(RecyclerView list, int min) {
        return listed(list, min, 1280);
    }

    public static RecyclerView listed(RecyclerView list, int min, int height) {
        Stub.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, height);
            return list.getAdapter() != null && list.getAdapter().getItemCount() >= min;
        });
        return list;
    }

    /** The first view under root of this type that passes the test, or null. */
    public static <T extends View> T find(View root, Class<T> type, java.util.function.Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The TextView under root that shows exactly this text. */
    public static android.widget.TextView text(View root, String text) {
        return find(root, android.widget.TextView.class, v -> text.equals(v.getText().toString()));
    }

    /** A pull down from the list's top, as far as the finger goes. */
    public static void pull(RecyclerView list) {
        long t = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 650; y += 50) {
            list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, 10 + y, 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 660, 0));
    }

    /** A scroll to the list's end that comes to rest there. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, list.getWidth(), list.getHeight());
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** A tap on the view, or on the nearest parent that reacts to taps (a list row). */
    public static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}

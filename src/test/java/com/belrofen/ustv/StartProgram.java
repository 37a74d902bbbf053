/*
 * Runs the app's start as a program and saves screenshots, rather than checking behaviour in
 * detail. It prints the server's base URL, resolves the launcher activity class from the
 * manifest's launch intent and builds it, then saves the splash as a PNG. It then idles the main
 * looper in 100 ms steps, at most 100 times (10 s), until the splash starts the next activity,
 * builds MainActivity from that intent, and waits for the home list to hold more than 2 items.
 * Finally it saves the main screen as a second PNG. NATIVE graphics mode is set so that drawing
 * produces real pixels, and the qualifiers fix the screen size.
 */
package com.belrofen.ustv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.ustv.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import testsupport.Stub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README "Starting the program"): the stand-in back end and P2P servers, then the App from
 * the manifest, the launcher intent's activity (the splash), which moves on to the main screen; the splash and
 * the main screen are saved as PNGs under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("stand-in back end: " + Stub.server().baseUrl());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is taken from the launch intent, so the manifest decides which activity starts
        // first.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        save(splash, "target/ustv-splash.png");

        Intent next = null;
        // Each step advances the looper clock by 100 ms and then checks whether the splash started
        // an activity.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(app).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView home = main.findViewById(R.id.recyclerview);
        // More than 2 items are awaited so that the screenshot shows content from the server.
        Stub.await(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 2);
        File png = save(main, "target/ustv-main.png");
        System.out.println("main screen: " + png.getAbsolutePath());
    }

    /**
     * Lays out the window's decor view at 720 by 1280 pixels, which matches the qualifiers: 360 dp
     * by 640 dp at xhdpi, where each dp is 2 pixels. Draws it into an ARGB bitmap and writes a PNG
     * to the path. The assert fails if the file is empty.
     */
    private static File save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
        return file;
    }
}

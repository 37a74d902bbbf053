package com.belrofen.module.video;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the paused main looper until the condition holds (io threads post back to it), at most 10 s or ms. */
public final class Waits {
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        return until(done, 10_000);
    }

    public static boolean until(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}

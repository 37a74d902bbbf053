/*
 * Robolectric tests with native graphics for the head-image crop screen. setUp writes a 200x100
 * PNG made of four coloured 50 px columns to the cache directory, opens the activity with that
 * path as "imgpath", and checks that the clip container holds the image view and an overlay.
 * finishAndReadCrop taps finish, decodes the JPEG whose path comes back in the result intent,
 * checks that it is square and as wide as the image view, and names the colours sampled near its
 * left and right edges. Each test compares those two names with the columns that a centred or a
 * dragged square should cover.
 */
package com.belrofen.usercenter.ui.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrofen.usercenter.R;
import com.belrofen.usercenter.ui.widgets.crop.ClipOverlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadImageCropActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HeadImageCropActivity activity;
    private ImageView image;

    /** A 200x100 picture in four 50 px columns: green, red, blue, green. */
    @Before
    public void setUp() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint();
        int[] colours = {Color.GREEN, Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < 4; i++) {
            paint.setColor(colours[i]);
            // Column i spans x from i*50 to i*50+50: green 0–50, red 50–100, blue 100–150, green
            // 150–200.
            canvas.drawRect(i * 50, 0, i * 50 + 50, 100, paint);
        }
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the picture the activity loads has exact colours; only the
            // returned JPEG is lossy.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        activity = Robolectric.buildActivity(HeadImageCropActivity.class,
                new Intent(app, HeadImageCropActivity.class).putExtra("imgpath", file.getPath())).setup().get();
        // Running the main looper lets work the activity posted during setup finish before the
        // views are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup clip = activity.findViewById(R.id.imageView1);
        // Child 0 is the image view that is dragged and measured; child 1 must be the overlay.
        image = (ImageView) clip.getChildAt(0);
        assertNotNull(image.getDrawable());
        assertTrue(clip.getChildAt(1) instanceof ClipOverlayView);
    }

    /** Taps 完成 and reads the returned square crop: its colours at 1/8 and 7/8 of the width. */
    private String finishAndReadCrop() throws Exception {
        activity.findViewById(R.id.actionbar_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the crop's file path under the same "imgpath" key used for the
        // input.
        byte[] jpeg = Files.readAllBytes(Paths.get(shadowOf(activity).getResultIntent().getStringExtra("imgpath")));
        Bitmap crop = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int size = crop.getWidth();
        // The crop is returned at the image view's width, which the tests compare against rather
        // than against the picture's width.
        assertEquals(image.getWidth(), size);
        assertEquals(size, crop.getHeight());
        // Samples mid-height at 1/8 and 7/8 of the width, for example x=10 and x=70 on an 80 px
        // crop, and joins the two names.
        return colour(crop.getPixel(size / 8, size / 2)) + colour(crop.getPixel(size * 7 / 8, size / 2));
    }

    private static String colour(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        // The wide margins (over 200 on one channel, under 60 on the others) tolerate JPEG error;
        // anything outside them is reported as "? ".
        return r > 200 && g < 60 && b < 60 ? "red " : g > 200 && r < 60 && b < 60 ? "green " : b > 200 && r < 60 && g < 60 ? "blue " : "? ";
    }

    @Test
    public void finishReturnsTheSquareFromTheMiddleOfThePicture() throws Exception {
        // A centred 100x100 square covers picture x 50–150, so 1/8 and 7/8 fall at x 62.5 (red)
        // and 137.5 (blue).
        assertEquals("red blue ", finishAndReadCrop());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void draggingStopsAtThePicturesEdge() throws Exception {
        long t = SystemClock.uptimeMillis();
        float y = image.getHeight() / 2f;
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The move is three view widths to the right, far beyond what the picture allows, so the
        // square must stop against the picture's left edge.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10 + image.getWidth() * 3, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10 + image.getWidth() * 3, y, 0));
        // Stopped at x 0–100, the samples fall at x 12.5 (green) and 87.5 (red).
        assertEquals("green red ", finishAndReadCrop());
    }
}

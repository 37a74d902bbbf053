/*
 * Shows a bitmap through an image matrix that one or more fingers drag and a pinch zooms. The part
 * inside a view-wide square clip area can be saved as a JPEG. Setting the bitmap or resizing the
 * view resets the matrix to the smallest scale that covers the clip area. Each drag or pinch is
 * followed by a shift that keeps that area covered, and zoom stays between the minimum and four
 * times it.
 */
package com.belrofen.usercenter.ui.widgets.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 可拖动、缩放的裁剪图像视图。裁剪框与 ClipOverlayView 画出的正方形一致：宽度占满，垂直居中。
 */
public class ClipImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * The scale at which the bitmap just covers the clip area; resetMatrix sets it, and it is the
     * lower zoom bound.
     */
    private float minScale = 1f;
    private float lastX, lastY;

    public ClipImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    private RectF getClipRect() {
        // Example: a 1080x1920 view gives top 420 and a clip rect from (0,420) to (1080,1500).
        float top = (getHeight() - getWidth()) / 2f;
        return new RectF(0, top, getWidth(), top + getWidth());
    }

    /**
     * 初始时图片刚好盖满裁剪框并居中
     */
    private void resetMatrix() {
        // Skipped until both a bitmap and a measured width exist; onSizeChanged calls this again
        // once the view has a size.
        if (bitmap == null || getWidth() == 0) return;
        RectF clip = getClipRect();
        // The larger ratio makes both sides cover the clip area. A 2000x1000 bitmap with a 1080
        // clip gives max(0.54, 1.08) = 1.08, so it is drawn at 2160x1080 and shifted to (-540,
        // 420) in a 1080x1920 view.
        minScale = Math.max(clip.width() / bitmap.getWidth(), clip.height() / bitmap.getHeight());
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(clip.centerX() - bitmap.getWidth() * minScale / 2,
                clip.centerY() - bitmap.getHeight() * minScale / 2);
        setImageMatrix(matrix);
    }

    /**
     * 平移图片，使裁剪框内始终是图片
     */
    private void keepClipCovered() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        RectF clip = getClipRect();
        // Because the scale never falls below minScale, the image is at least as large as the clip
        // area. At most one edge per axis can lie inside it, and moving that edge out to the clip
        // edge covers the area.
        float dx = image.left > clip.left ? clip.left - image.left
                : image.right < clip.right ? clip.right - image.right : 0;
        float dy = image.top > clip.top ? clip.top - image.top
                : image.bottom < clip.bottom ? clip.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        scaleDetector.onTouchEvent(event);
        // 以所有手指的中心点拖动
        int action = event.getActionMasked();
        float x = 0, y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            // On ACTION_POINTER_UP the lifting finger is left out, so the centre point does not
            // jump when that finger goes.
            if (action == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) continue;
            x += event.getX(i);
            y += event.getY(i);
            count++;
        }
        x /= count;
        y /= count;
        if (action == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            keepClipCovered();
        }
        // Updated on every event, including the down event, so each move translates by the change
        // in the centre since the previous event.
        lastX = x;
        lastY = y;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float[] values = new float[9];
        matrix.getValues(values);
        // The matrix holds only uniform scale and translation, so MSCALE_X is the current zoom.
        float scale = values[Matrix.MSCALE_X];
        // Example: minScale 1.08, current scale 4.0 and factor 1.2 give 4.8, which is clamped to
        // 4.32, so the matrix is scaled by 1.08 about the focus point.
        float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * detector.getScaleFactor()));
        matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
        keepClipCovered();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true is what lets onScale calls follow.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * 把裁剪框内的图像保存为文件，返回文件路径；没有图像时返回null
     */
    public String getClipPath() {
        if (bitmap == null || getWidth() == 0) return null;
        RectF clip = getClipRect();
        Bitmap clipped = Bitmap.createBitmap((int) clip.width(), (int) clip.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clipped);
        // Translating by the clip area's top-left makes the view-space matrix draw the clipped
        // part at (0,0) of the output bitmap.
        canvas.translate(-clip.left, -clip.top);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        // The file is named by the current time in milliseconds and placed in the app cache
        // directory.
        File file = new File(getContext().getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after both a successful write and a failure, so the temporary bitmap is
            // recycled; the source bitmap is kept.
            clipped.recycle();
        }
        return file.getAbsolutePath();
    }
}

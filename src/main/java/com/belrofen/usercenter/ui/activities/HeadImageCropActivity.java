/*
 * Shows the picture named by the imgpath extra so the user can crop it, then returns the cropped
 * file's path under the same extra key. Static helpers do the decoding. decodeFile picks a
 * power-of-two sample size from the image bounds through decodeSampledFile. decodeFileWithOptions
 * then decodes, retrying with coarser sampling on OutOfMemoryError, and rotates by the EXIF angle
 * from readExifRotation. The decoded bitmap stays in a field so onDestroy can recycle it.
 */
package com.belrofen.usercenter.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrofen.usercenter.R;
import com.belrofen.usercenter.ui.widgets.crop.ClipImageLayout;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class HeadImageCropActivity extends Activity implements View.OnClickListener {
    private ClipImageLayout clipImageLayout;
    private String imagePath;
    private TextView backButton, finishButton;
    /**
     * Decoded source image handed to clipImageLayout. It is owned here and recycled in onDestroy.
     */
    private Bitmap bitmap;

    /**
     * 按默认大小读取图片，失败时返回null
     */
    public static Bitmap decodeFile(String path) {
        try {
            // A target of 1600 lets each edge reach 3200 pixels before sampling starts.
            return decodeSampledFile(path, 1600);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when the file can't be opened. A failed decode also comes back as null,
        // from decodeFileWithOptions.
        return null;
    }

    /**
     * 读取并压缩图片
     *
     * @param pathName 图片路径
     * @param size     图片压缩大小
     * @return bitmap
     * @throws FileNotFoundException 文件未找到异常
     */
    public static Bitmap decodeSampledFile(String pathName,
                                           int size) throws FileNotFoundException {

        // Zero or negative sizes are rejected before any file is opened.
        if (size <= 0) throw new IllegalArgumentException("size must be greater than 0!");
        int maximumSize = size * 2;

        FileInputStream is = new FileInputStream(pathName);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        // Close after decoding the first time
        try {
            // The bounds pass consumes this stream, so the full decode reopens the file by path.
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int shift = 0;
        // Finds the smallest power-of-two shift that brings both edges within maximumSize. For
        // 4000x3000 with a 3200 limit, 4000>>1 is 2000, so shift is 1 and the sample size is 2.
        // For 8000x6000 the sample size is 4. If the bounds are unreadable (-1), the loop stops at
        // 0.
        while (true) {
            if ((options.outWidth >> shift) > maximumSize ||
                    (options.outHeight >> shift) > maximumSize) {
                shift++;
            } else {
                break;
            }
        }
        // Equals 1 << shift. For example, shift 2 gives 4, so each edge is divided by four.
        int sampleSize = (int) Math.pow(2d, shift);
        options.inSampleSize = sampleSize;
        // The same options object is reused, so the bounds-only flag must be cleared or no pixels
        // would be decoded.
        options.inJustDecodeBounds = false;

        return decodeFileWithOptions(pathName, options);

    }

    /**
     * 从指定路径所标识的文件中读取并解码此位图。
     */
    public static Bitmap decodeFileWithOptions(String pathName,
                                               BitmapFactory.Options options) {
        // A null options decodes at full size.
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inSampleSize = 1;
        }

        Bitmap bitmap = null;
        FileInputStream is = null;
        int attempts = 0;
        /* The magic 5 here is just the number of times we will *
         * retry the decoding before we fail for real...        */
        while (attempts < 5) {
            try {
                is = new FileInputStream(pathName);
                // A fresh stream is opened on each attempt because finally closes the previous
                // one.
                bitmap = BitmapFactory.decodeStream(is, null, options);

                //读取图片中的旋转信息，并将图片旋转
                int rotate = readExifRotation(pathName);
                if (rotate != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);
                    // For 90 or 270 degrees, the result has width and height swapped.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);
                }
                //bitmap解码没有成功则进入OutOfMemoryError后的流程。
                break;
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
                // Doubles the divisor before retrying. For example, 2 becomes 4 and then 8,
                // quartering pixel memory each time.
                options.inSampleSize *= 2;
            } catch (FileNotFoundException e) {
                // A missing file ends at once. The result is null unless an earlier attempt
                // decoded before running out of memory during rotation. finally still closes the
                // stream.
                return bitmap;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Counted in finally, so every attempt counts, whether it breaks, throws or
                // returns.
                attempts++;
            }
        }
        // After five out-of-memory failures this is null, or an unrotated bitmap if only the
        // rotation ran out of memory.
        return bitmap;
    }

    /**
     * 因为一些奇怪的手机拍照时携带了旋转信息，而Android本身并没有对这些旋转的图片进行处理
     * <p>
     * 调用这个方法可读取图片旋转角度
     *
     * @param imgPath 图片路径
     * @return angle
     */
    public static int readExifRotation(String imgPath) {
        // Stays 0 for normal, mirrored or unknown orientations and when the file's EXIF can't be
        // read.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(imgPath);

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    @Override
    public void onClick(View v) {
        // Only finishButton uses this listener. It returns the path from getClipPath under the
        // same imgpath key the caller supplied.
        Intent intent = new Intent();
        intent.putExtra("imgpath", clipImageLayout.getClipPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        backButton = findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imgpath");
        clipImageLayout = findViewById(R.id.imageView1);
        finishButton = findViewById(R.id.actionbar_finish);
        finishButton.setOnClickListener(this);
        // On models whose name contains Lenovo, the image is decoded with a fixed sample size of
        // 20 and no EXIF rotation.
        if (Build.MODEL.contains("Lenovo")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 20;
            try {
                FileInputStream is = new FileInputStream(imagePath);
                bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            bitmap = decodeFile(imagePath);
        }
        clipImageLayout.setBitmap(bitmap);
    }

    @Override
    protected void onDestroy() {
        clipImageLayout = null;
        if (bitmap != null) {
            // Frees the pixel memory now; the bitmap must not be drawn after this.
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

}

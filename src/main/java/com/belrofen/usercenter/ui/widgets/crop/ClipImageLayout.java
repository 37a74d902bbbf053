/*
 * Hosts the crop screen's two stacked children: a ClipImageView showing the bitmap and a
 * ClipOverlayView drawn over it. setBitmap stores the bitmap and builds both children, and
 * getClipPath delegates to the image view, so setBitmap must run first.
 */
package com.belrofen.usercenter.ui.widgets.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 裁剪图像布局
 */
public class ClipImageLayout extends RelativeLayout {
    private ClipImageView imageView;
    private ClipOverlayView clipOverlay;
    //正在查看的图像位图
    private Bitmap rawBitmap;
    /**
     * Kept from the constructor so setBitmap can create the children later.
     */
    private Context context;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 包装图像视图。
     */
    private void initChildViews(Context context) {
        imageView = new ClipImageView(context);
        clipOverlay = new ClipOverlayView(context);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The bitmap is given to the image view before it is added; the overlay is added second,
        // so it draws on top.
        imageView.setImageBitmap(rawBitmap);
        addView(imageView, params);
        addView(clipOverlay, params);
    }

    /**
     * 获取剪切图像的路径
     */
    public String getClipPath() {
        // Throws a NullPointerException if setBitmap has not yet created imageView.
        return imageView.getClipPath();
    }

    /**
     * 设置位图
     */
    public void setBitmap(Bitmap clipBitmap) {
        this.rawBitmap = clipBitmap;
        // Each call creates and adds a new image view and overlay pair.
        initChildViews(context);
    }
}

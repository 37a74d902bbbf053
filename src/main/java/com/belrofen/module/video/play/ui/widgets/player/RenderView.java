/*
 * A TextureView that stores an aspect-ratio mode, which starts at 0. Setting the mode requests a
 * new layout pass.
 */
package com.belrofen.module.video.play.ui.widgets.player;

import android.content.Context;
import android.view.TextureView;

/**
 * 画面视图，记住画面比例（0 适应、1 填充、3 铺满）
 */
public class RenderView extends TextureView {
    private int aspectRatio;

    public RenderView(Context context) {
        super(context);
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public int getAspectRatio() {
        return aspectRatio;
    }
}

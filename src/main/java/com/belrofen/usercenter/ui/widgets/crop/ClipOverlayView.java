/*
 * Draws the crop frame: a square window centered vertically, inset by horizontalPadding on the
 * left and right. The area outside it is dimmed with translucent black, and the window has a white
 * border. The geometry is recomputed on each onDraw from the current size.
 */
package com.belrofen.usercenter.ui.widgets.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 剪切覆盖视图
 */
public class ClipOverlayView extends View {
    private int clipSize;
    private int horizontalPadding;
    private int verticalOffset;
    //画笔颜色
    private int borderColor = Color.parseColor("#FFFFFF");
    //画笔宽度,dp单位
    private int borderWidth = 1;
    private Paint paint;

    public ClipOverlayView(Context context) {
        this(context, null);
    }

    public ClipOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipOverlayView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The square's side is the width minus both paddings, and the remaining height is split
        // evenly above and below. For example, width 1080, height 1920 and padding 40 give a side
        // of 1000 and an offset of 460, so the window runs from (40, 460) to (1040, 1460).
        clipSize = getWidth() - horizontalPadding * 2;
        verticalOffset = (getHeight() - clipSize) / 2;
        //设置画笔填充颜色为半透明黑色
        paint.setColor(Color.parseColor("#aa000000"));
        paint.setStyle(Paint.Style.FILL);
        //绘制左侧半透明区域
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        //绘制右侧半透明区域
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);
        //绘制上侧半透明区域
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalOffset, paint);
        //绘制下侧半透明区域
        canvas.drawRect(horizontalPadding, getHeight() - verticalOffset, getWidth() - horizontalPadding, getHeight(), paint);
        // The same Paint is switched to stroke mode for the border, so the fill settings above
        // must be set again on every draw.
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        //绘制裁剪区域边框
        canvas.drawRect(horizontalPadding, verticalOffset, getWidth() - horizontalPadding, getHeight() - verticalOffset, paint);
    }

    /**
     * No redraw is requested here; the new padding takes effect at the next onDraw.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }
}

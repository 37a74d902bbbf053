/*
 * Both touch handlers return false without calling ViewPager when scanScroll is false, so drags
 * are neither taken from child views nor turned into page changes.
 */
package com.belrofen.lib.common.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (pages then change only through setCurrentItem).
 */
public class CustomViewPager extends ViewPager {
    /**
     * True by default, so the pager swipes like a plain ViewPager until setScanScroll(false).
     */
    private boolean scanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuit: when disabled, super is not called at all, so child views keep the touch
        // stream.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}

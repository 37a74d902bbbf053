/*
 * FrameLayout that turns touches into playback gestures for a GestureListener. The GestureDetector
 * is fed only while gestures are enabled. Its first scroll of a drag picks a mode held in slide
 * until the finger lifts or the touch is cancelled, and then onGestureEnd is sent. A lift without
 * a drag is reported as onTouchUp. Without a listener, touches get ordinary FrameLayout handling.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 播放控制层的手势：单击、双击；横向滑动调进度，左半边竖滑调亮度，右半边竖滑调音量（上滑为正）。
 * 手势关闭时（锁屏）只报告抬起。
 */
public class BaseVideoController extends FrameLayout {
    /**
     * Drag modes kept in slide; NONE means no drag is in progress.
     */
    private static final int NONE = 0, SEEK = 1, LEFT = 2, RIGHT = 3;
    private GestureListener listener;
    /**
     * Starts false, so until setMediaGestureEnable(true) the only thing reported is a touch-up.
     */
    private boolean gestureEnabled;
    private int slide = NONE;
    private final GestureDetector detector;

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector go on to report taps and scrolls for
                // this touch.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
                // Offsets are measured from the first down, not from the last step, so listeners
                // get the total drag, with right and up positive. E.g. down at y 500 and now at y
                // 380 gives dy 120.
                float dx = move.getX() - down.getX();
                float dy = down.getY() - move.getY();
                if (slide == NONE) {
                    // Chosen once per drag: a mostly horizontal move (a tie counts too) seeks;
                    // otherwise the half of the view holding the down point picks LEFT or RIGHT.
                    slide = Math.abs(dx) >= Math.abs(dy) ? SEEK : down.getX() < getWidth() / 2f ? LEFT : RIGHT;
                    listener.onGestureBegin();
                }
                if (slide == SEEK) {
                    listener.onForwardOrBackward(dx);
                } else if (slide == LEFT) {
                    listener.onLeftSlide(dy);
                } else {
                    listener.onRightSlide(dy);
                }
                return true;
            }
        });
    }

    public void setMediaGesturesListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setMediaGestureEnable(boolean enable) {
        gestureEnabled = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        if (gestureEnabled) {
            detector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Checked even when gestures are disabled, so a drag begun before disabling still gets
        // onGestureEnd. A cancel with no drag reports nothing.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (slide != NONE) {
                slide = NONE;
                listener.onGestureEnd();
            } else if (action == MotionEvent.ACTION_UP) {
                listener.onTouchUp();
            }
        }
        // Always claims the event so the rest of the touch stream keeps arriving here.
        return true;
    }

    public interface GestureListener {
        void onSingleTap();

        void onDoubleTap();

        void onTouchUp();

        void onGestureBegin();

        void onGestureEnd();

        void onForwardOrBackward(float forwardValue);

        void onRightSlide(float upValue);

        void onLeftSlide(float downValue);
    }
}

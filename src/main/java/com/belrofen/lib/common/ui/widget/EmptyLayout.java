/*
 * Shows a loading spinner or a retry message over its content according to the type given to
 * setErrorType, and hides itself entirely for HIDE_LAYOUT. Its own click listener forwards taps to
 * the registered listener only while the type is NETWORK_ERROR.
 */
package com.belrofen.lib.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while it loads (2) or after it failed or came back empty (1, tap to retry); 4 hides it.
 */
public class EmptyLayout extends LinearLayout {
    /**
     * Any type other than these three shows the layout with the retry text, but taps are then not
     * forwarded.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar progressBar;
    private final TextView messageView;
    private int errorType = HIDE_LAYOUT;
    private OnClickListener layoutClickListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Clickable so taps on the overlay do not reach the views beneath it.
        setClickable(true);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The type is checked at tap time, so a listener set earlier fires only once an error is
        // showing.
        setOnClickListener(v -> {
            if (errorType == NETWORK_ERROR && layoutClickListener != null) {
                layoutClickListener.onClick(v);
            }
        });
        // Starts hidden until a caller sets a visible type.
        setErrorType(HIDE_LAYOUT);
    }

    public void setErrorType(int type) {
        errorType = type;
        setVisibility(type == HIDE_LAYOUT ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(type == NETWORK_LOADING ? View.VISIBLE : View.GONE);
        // Every non-loading type, HIDE_LAYOUT included, sets the retry text.
        messageView.setText(type == NETWORK_LOADING ? "加载中..." : "暂无数据，点击重试");
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        layoutClickListener = listener;
    }
}

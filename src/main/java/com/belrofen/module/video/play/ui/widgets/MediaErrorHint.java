/*
 * Error hint panel. It inflates media_error_hint into itself, binds the tv_error_hint text, and
 * forwards a tap anywhere on the panel to the listener from setOnErrorHintClickListener, passing
 * itself as the clicked view. Its bindings are cleared on detach and made again on attach.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belrofen.module.video.R;
import com.belrofen.module.video.R2;

@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class MediaErrorHint extends LinearLayout {
	@BindView(R2.id.tv_error_hint)
	TextView mHint;
	private Unbinder unbinder;
	private OnClickListener clickListener;

	public MediaErrorHint(Context context) {
		this(context, null);
	}

	public MediaErrorHint(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MediaErrorHint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// When a root is given, inflate adds the layout into this view and returns this, so child
		// is the hint itself.
		View child = LayoutInflater.from(context).inflate(R.layout.media_error_hint, this);
		unbinder = ButterKnife.bind(this, child);
		// clickListener is read at tap time, so it may be set after construction; with no listener
		// set, taps do nothing.
		setOnClickListener(v -> {
			if (null != clickListener) {
				clickListener.onClick(MediaErrorHint.this);
			}
		});
	}

	/**
	 * Returns this so calls can be chained, for example setHintText(msg).show().
	 */
	public MediaErrorHint setHintText(String text) {
		mHint.setText(text);
		return this;
	}

	public void hide() {
		// INVISIBLE keeps the hint's space in the layout, unlike GONE.
		setVisibility(INVISIBLE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The bindings cleared at a detach are made again when a parent re-adds the hint.
		if (unbinder == null) {
			unbinder = ButterKnife.bind(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// While detached, mHint is null until the next attach binds it again, so setHintText must
		// not be called then.
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

	public void setOnErrorHintClickListener(OnClickListener listener) {
		clickListener = listener;
	}
}

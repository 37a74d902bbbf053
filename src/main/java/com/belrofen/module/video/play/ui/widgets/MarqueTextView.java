/*
 * Text view that always reports itself as focused.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class MarqueTextView extends AppCompatTextView {
	public MarqueTextView(Context context) {
		super(context);
	}

	public MarqueTextView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * TextView scrolls a marquee ellipsize only while focused or selected, so returning true lets
	 * a marquee set on this view run without real focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}

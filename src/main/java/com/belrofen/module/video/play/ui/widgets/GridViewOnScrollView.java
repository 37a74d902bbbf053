/*
 * Grid view that measures to the full height of all its rows, for use inside a scrolling parent.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class GridViewOnScrollView extends GridView {
	public GridViewOnScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside a measure spec's two mode
		// bits, so with AT_MOST the grid takes all the height its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

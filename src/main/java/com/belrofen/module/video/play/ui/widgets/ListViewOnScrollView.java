/*
 * List view that measures to the full height of all its items, for use inside a scrolling parent.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class ListViewOnScrollView extends ListView {
	public ListViewOnScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits beside a measure spec's two mode
		// bits, so with AT_MOST the list takes all the height its items need.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}

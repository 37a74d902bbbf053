/*
 * A grid layout manager whose layout pass catches an IndexOutOfBoundsException from the normal
 * grid layout. It logs the exception instead of letting it propagate.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.lib.common.util.Logger;

/**
 * 数据在布局途中被换掉时（RecyclerView 的 Inconsistency detected）不让网格崩溃
 */
public class WrapGridLayoutManager extends GridLayoutManager {

    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception from the layout pass still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("WrapGridLayoutManager", String.valueOf(e));
        }
    }
}

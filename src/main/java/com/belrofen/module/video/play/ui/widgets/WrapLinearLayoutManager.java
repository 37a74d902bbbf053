/*
 * A linear layout manager built with the given orientation and reverse flag. Its layout pass
 * catches an IndexOutOfBoundsException, logs it under this class's tag and returns instead of
 * letting it reach RecyclerView.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.lib.common.util.Logger;

/**
 * 数据在布局途中被换掉时（RecyclerView 的 Inconsistency detected）不让列表崩溃
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public WrapLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Exceptions of any other type are not caught here.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e("WrapLinearLayoutManager", String.valueOf(e));
        }
    }
}

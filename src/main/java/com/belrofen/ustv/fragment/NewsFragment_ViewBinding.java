/*
 * Fills NewsFragment's toolbar, recycler view and empty-layout fields from the inflated view and
 * nulls them again on unbind. Each lookup is required, so a missing id or wrong view type fails at
 * bind time rather than later. No click listeners are attached here.
 */
package com.belrofen.ustv.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.belrofen.lib.common.ui.widget.EmptyLayout;
import com.belrofen.ustv.R;

public class NewsFragment_ViewBinding implements Unbinder {
    private NewsFragment mTarget;

    @UiThread
    public NewsFragment_ViewBinding(NewsFragment target, View source) {
        mTarget = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mArticleListView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mArticleListView'", XRecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.normal_view, "field 'mEmptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsFragment target = mTarget;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.mToolbar = null;
        target.mArticleListView = null;
        target.mEmptyLayout = null;
    }
}

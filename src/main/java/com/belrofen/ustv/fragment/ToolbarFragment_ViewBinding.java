/*
 * Binds ToolbarFragment's single toolbar field from the inflated view and clears it on unbind; a
 * second unbind throws.
 */
package com.belrofen.ustv.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.ustv.R;

public class ToolbarFragment_ViewBinding implements Unbinder {
    private ToolbarFragment mTarget;

    @UiThread
    public ToolbarFragment_ViewBinding(ToolbarFragment target, View source) {
        mTarget = target;

        // Fails at bind time if the layout lacks a Toolbar with this id.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolbarFragment target = mTarget;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.mToolbar = null;
    }
}

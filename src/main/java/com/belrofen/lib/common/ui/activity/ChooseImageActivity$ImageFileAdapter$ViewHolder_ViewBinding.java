/*
 * Binds the four views of one folder row to a ViewHolder's fields and clears them again. The
 * constructor looks each view up by id in the row view and stores it in the holder. unbind drops
 * the link to the holder, nulls the fields, and may run only once per binding.
 */
package com.belrofen.lib.common.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.lib.common.R;

/**
 * @decs: 图片选择
 */
public class ChooseImageActivity$ImageFileAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChooseImageActivity.ImageFileAdapter.ViewHolder target;

    @UiThread
    public ChooseImageActivity$ImageFileAdapter$ViewHolder_ViewBinding(ChooseImageActivity.ImageFileAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails if the row layout lacks the id or holds a view of another type.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
        target.isSelected = Utils.findRequiredViewAsType(source, R.id.isSelected, "field 'isSelected'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseImageActivity.ImageFileAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.name = null;
        target.num = null;
        target.isSelected = null;
    }
}

/*
 * Binds the six views of the image chooser screen to the activity's fields and clears them again.
 * The constructor looks each view up by id in the source view and stores it in the activity, so
 * the binding must exist before initData uses the views. unbind nulls the fields and throws if
 * called a second time.
 */
package com.belrofen.lib.common.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.lib.common.R;

/**
 * @decs: 图片选择
 */
public class ChooseImageActivity_ViewBinding implements Unbinder {
    private ChooseImageActivity target;

    @UiThread
    public ChooseImageActivity_ViewBinding(ChooseImageActivity target, View source) {
        this.target = target;

        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
        target.mChooseFile = Utils.findRequiredViewAsType(source, R.id.choose_file, "field 'mChooseFile'", TextView.class);
        target.mArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
        target.mPictureGridView = Utils.findRequiredViewAsType(source, R.id.picture_list, "field 'mPictureGridView'", GridView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", RelativeLayout.class);
        // findRequiredViewAsType fails when a view is missing or of another type, so the layout
        // must hold all six ids with these view types.
        target.mSelectedNum = Utils.findRequiredViewAsType(source, R.id.selected_num, "field 'mSelectedNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseImageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancel = null;
        target.mChooseFile = null;
        target.mArrow = null;
        target.mPictureGridView = null;
        target.mConfirm = null;
        target.mSelectedNum = null;
    }
}

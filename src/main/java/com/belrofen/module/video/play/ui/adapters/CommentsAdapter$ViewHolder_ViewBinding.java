/*
 * Wires each view of one comment row into the fields of a CommentsAdapter.ViewHolder and later
 * releases them. The constructor looks each view up by id in the row's root view and casts it to
 * the field's type. unbind clears those fields so the holder no longer refers to the views, and it
 * may run only once per binding.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.module.video.R;

public class CommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value here marks the binding as already
   * released.
   */
  private CommentsAdapter.ViewHolder target;

  @UiThread
  public CommentsAdapter$ViewHolder_ViewBinding(CommentsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the row or the view has another type,
    // so a layout change fails as soon as a holder is built.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.comment_item_image, "field 'mImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.comment_item_name, "field 'mName'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.comment_item_time, "field 'mTime'", TextView.class);
    target.mArea = Utils.findRequiredViewAsType(source, R.id.comment_item_area, "field 'mArea'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.comment_item_content, "field 'mContent'", TextView.class);
    target.mTipOffLL = Utils.findRequiredViewAsType(source, R.id.comment_item_tip_off_layout, "field 'mTipOffLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mTime = null;
    target.mArea = null;
    target.mContent = null;
    target.mTipOffLL = null;
  }
}

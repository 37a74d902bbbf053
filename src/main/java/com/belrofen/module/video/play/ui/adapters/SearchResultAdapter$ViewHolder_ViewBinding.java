/*
 * Assigns the views of one search result row to a SearchResultAdapter.ViewHolder by id, and clears
 * them again in unbind. The constructor throws if a view is missing or has another type. unbind
 * may run only once, after which every view field of the holder is null.
 */
package com.belrofen.module.video.play.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.module.video.R;

public class SearchResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw IllegalStateException.
   */
  private SearchResultAdapter.ViewHolder target;

  @UiThread
  public SearchResultAdapter$ViewHolder_ViewBinding(SearchResultAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.search_image, "field 'mImage'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.search_name, "field 'mName'", TextView.class);
    target.mOther = Utils.findRequiredViewAsType(source, R.id.search_other, "field 'mOther'", TextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.search_des, "field 'mDes'", TextView.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.search_type, "field 'mType'", TextView.class);
    // Uses findRequiredView without a cast because rootView is a plain View.
    target.rootView = Utils.findRequiredView(source, R.id.root_layout, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mName = null;
    target.mOther = null;
    target.mDes = null;
    target.mType = null;
    target.rootView = null;
  }
}

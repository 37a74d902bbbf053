/*
 * Butter Knife binding for MediaErrorHint. The constructor finds tv_error_hint under the source
 * view and stores it in mHint, and unbind sets mHint back to null.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.module.video.R;

@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class MediaErrorHint_ViewBinding implements Unbinder {
	private MediaErrorHint target;

	@UiThread
	public MediaErrorHint_ViewBinding(MediaErrorHint target, View source) {
		this.target = target;

		// Throws if tv_error_hint is missing under source or is not a TextView.
		target.mHint = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mHint'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MediaErrorHint target = this.target;
		// A second unbind throws; MediaErrorHint avoids this by dropping its Unbinder after the
		// first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mHint = null;
	}
}

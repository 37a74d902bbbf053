/*
 * Butter Knife binding for VideoViewFragment. The constructor finds each bound id under the source
 * view and assigns it, cast to its type, to the matching fragment field; unbind clears those
 * fields again.
 */
package com.belrofen.module.video.play.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.module.video.R;
import com.belrofen.module.video.play.barrage.BarrageSendView;
import com.belrofen.module.video.play.ui.widgets.TdMediaPlayer;

@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class VideoViewFragment_ViewBinding implements Unbinder {
	private VideoViewFragment target;

	@UiThread
	public VideoViewFragment_ViewBinding(VideoViewFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing under source or the view has a
		// different type, and names the field in the message.
		target.mMediaPlayer = Utils.findRequiredViewAsType(source, R.id.td_mediaplayer, "field 'mMediaPlayer'", TdMediaPlayer.class);
		target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRootLayout'", RelativeLayout.class);
		target.mBarrageSendView = Utils.findRequiredViewAsType(source, R.id.mini_barrage_send_view, "field 'mBarrageSendView'", BarrageSendView.class);
		target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
		target.cdView = Utils.findRequiredViewAsType(source, R.id.text_count_down, "field 'cdView'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		VideoViewFragment target = this.target;
		// A second unbind throws instead of passing silently, because the first call cleared
		// target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// After this the fragment's view fields are null, so its methods that use them must not
		// run.
		target.mMediaPlayer = null;
		target.mRootLayout = null;
		target.mBarrageSendView = null;
		target.adContainer = null;
		target.cdView = null;
	}
}

/*
 * Edit text that catches the back key before the input method sees it and reports it to an
 * optional KeyImeListener.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

@SuppressWarnings("AlibabaClassMustHaveAuthor")
public class EditTextPreIme extends AppCompatEditText {
	private KeyImeListener backListener;

	public EditTextPreIme(Context context) {
		super(context);
	}

	public EditTextPreIme(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditTextPreIme(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setBackListener(KeyImeListener backListener) {
		this.backListener = backListener;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Every back KeyEvent, press and release alike, is consumed and calls onBack, so one back
		// press reaches the listener twice and the keyboard never handles back itself; other keys
		// pass through.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (backListener != null) {
				backListener.onBack();
			}
			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public interface KeyImeListener {
		void onBack();
	}
}

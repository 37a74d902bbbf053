/*
 * Image view that shows a battery icon. At construction it reads the current capacity and status
 * from BatteryManager, then redraws on each BatteryEvent from the EventBus. It registers with
 * EventBus when built and unregisters when detached from its window.
 */
package com.belrofen.module.video.play.ui.widgets;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.belrofen.lib.common.util.Logger;
import com.belrofen.module.video.R;
import com.belrofen.module.video.event.BatteryEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("AlibabaClassMustHaveAuthor,AlibabaAvoidManuallyCreateThread,AlibabaLowerCamelCaseVariableNaming")
public class BatteryView extends AppCompatImageView {
	private String tag = BatteryView.class.getSimpleName();

	public BatteryView(Context context) {
		this(context, null);
	}

	public BatteryView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Pairs with the unregister call in onDetachedFromWindow.
		EventBus.getDefault().register(this);

		BatteryManager manager = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
		}

		// Before API 21 there is no manager, so the view falls back to updateIcon(0, 0), which
		// gives the lowest-level icon.
		if (manager == null) {
			updateIcon(0, 0);
			return;
		}

		int value = 0;
		int status = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			value = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
		}
		// Below API 26 status stays 0, which matches neither charging nor full, so only the
		// percentage picks the startup icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			status = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
		}

		updateIcon(status, value);
	}

	private void updateIcon(int status, int percent) {
		// Charging or full takes priority over the level. Otherwise 0 to 30 gives battery1, 31 to
		// 60 gives battery2 and anything above 60 keeps battery3; for example 45 percent while
		// discharging gives battery2.
		int iconId = R.drawable.battery3;
		if (status == BatteryManager.BATTERY_STATUS_CHARGING ||
				status == BatteryManager.BATTERY_STATUS_FULL) {
			iconId = R.drawable.battery_charge;
		} else if (percent <= 30) {
			iconId = R.drawable.battery1;
		} else if (percent <= 60) {
			iconId = R.drawable.battery2;
		}

		setImageResource(iconId);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final BatteryEvent event) {
		Logger.log(tag, "BatteryChangeEvent " + event.status);
		// Scales the level to a percentage with integer division, for example level 57 of scale
		// 200 gives 5700 / 200 = 28, which shows battery1.
		updateIcon(event.status, event.level * 100 / event.scale);
	}
}

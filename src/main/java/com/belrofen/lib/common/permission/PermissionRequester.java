/*
 * Requests runtime permissions through static methods and reports success to one shared callback.
 * requestPermissions stores the callback and runs it at once when nothing is missing or the
 * platform grants permissions at install time; otherwise it asks the system with request code 0.
 * The host Activity must forward its onRequestPermissionsResult here. If all are granted the
 * callback runs, and any other outcome opens a dialog that leads to the app's settings.
 */
package com.belrofen.lib.common.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.ToastUtils;

public class PermissionRequester {
	/**
	 * Only the latest caller's callback is kept, and it is not cleared after use.
	 */
	public static Callback callback;
	public interface  Callback {
		void onResult();
	}

	private static void notifyCallbackGranted() {
		if (callback != null) {
			callback.onResult();
		}
	}

	public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Any other request code also leads to the dialog, so only results for requests made here
		// should be passed in.
		if (requestCode == 0 && allGranted(grantResults)) {
            notifyCallbackGranted();
		} else {
			showPermissionDialog(activity);
		}
	}

	public static void requestPermissions(Activity activity, Callback callback, String... permissions) {
		if (callback == null || activity == null) {
			return;
		}

		PermissionRequester.callback = callback;
		// Before Android 6.0 permissions are granted at install, so there is nothing to ask for.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			callback.onResult();
			return;
		}

		PermissionChecker permissionChecker = new PermissionChecker(AppContext.get());
		if (permissionChecker.hasDeniedPermission(permissions)) {
			// 申请权限
			requestRuntimePermissions(activity, permissions);
		} else {
			// 权限已经都通过了，可以将程序继续打开了
			callback.onResult();
		}
	}

	private static void requestRuntimePermissions(Activity activity, String...permissions) {
		ActivityCompat.requestPermissions(activity, permissions, 0);
	}

	private static boolean allGranted(@NonNull int[] grantResults) {
		// An empty result array counts as all granted.
		for (int result : grantResults) {
			if (result == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}

		return true;
	}

	//弹出提示对话框
	private static void showPermissionDialog(final Activity activity) {
		// If building or showing the dialog throws, the stack trace is printed and no dialog
		// appears.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("帮助");
			builder.setMessage("当前应用缺少必要权限。\n请点击 \"设置 \" -  \"权限\" - \"打开所需权限\" \n最后点击两次后退按钮，即可返回。");
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					ToastUtils.showLong("没有此权限,无法开启这个功能");
					builder.create().dismiss();
				}
			});
			builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					openAppSettings(activity);
					builder.create().dismiss();
				}
			});
			// The dialog can only be closed through one of its two buttons.
			builder.setCancelable(false);
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 启动应用的设置
	 */
	private static void openAppSettings(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package URI opens this app's details page in the system settings.
		intent.setData(Uri.parse("package:" + activity.getPackageName()));
		activity.startActivity(intent);
	}
}

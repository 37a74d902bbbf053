/*
 * Base splash screen that either waits a fixed time or fetches a splash ad into a container set by
 * the subclass, then calls the subclass's jumpToMain. With delayEnabled true, its default,
 * onCreate only schedules the jump after 3000 ms. Otherwise missing runtime permissions are
 * requested first where needed, then the ad is fetched. If no ad arrives, the jump waits until at
 * least minDelay has passed since the fetch began. The resumed flag makes sure a dismissed ad
 * leads to jumpToMain only while the activity is in the foreground.
 */
package com.belrofen.module.ad.splash;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSplashActivity extends AppCompatActivity implements SplashADListener {
    protected ViewGroup splashContainer = null;
    protected ImageView skipImage = null;
    protected TextView skipText = null;
    protected String appId = null;
    protected String posId = null;
    protected boolean delayEnabled = true;
    /**
     * Passed to SplashAD as its fetch delay.
     */
    protected int fetchDelay = 0;
    private SplashAD splashAd;

    /**
     * Main-thread handler for the scheduled jumps. onDestroy clears it, so no jump fires after the
     * activity is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True while the activity is in the foreground. tryJump also sets it when the ad is dismissed
     * in the background, so the next onResume performs the jump.
     */
    public boolean resumed = false;

    private int minDelay = 2000; // SplashAD at least

    /**
     * Time loadSplashAd began, used by onNoAD to hold the screen for minDelay in total.
     */
    private long fetchStartTime = 0;

    private void jumpAfterDelay(long minDelay) {
        handler.postDelayed(this::jumpToMain, minDelay);
    }

    /**
     * An empty result array counts as all granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions() {
        // Collects only the permissions not yet granted. When none are missing the ad loads at
        // once; otherwise the answer comes back in onRequestPermissionsResult under request code
        // 1024.
        List<String> lackedPermission = new ArrayList<>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            loadSplashAd();
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    private void loadSplashAd() {
        fetchStartTime = System.currentTimeMillis();
        // All four values are required. If any is missing, no ad is fetched and the jump is
        // scheduled after minDelay.
        if (splashContainer != null && skipText != null && !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(posId)) {
            splashAd = new SplashAD(this, skipText, appId, posId, this, fetchDelay);
            splashAd.fetchAndShowIn(splashContainer);
        } else {
            jumpAfterDelay(minDelay);
        }
    }

    /**
     * Trace: the user clicks the ad and leaves, so onPause clears resumed; the ad is dismissed, so
     * tryJump sets resumed; on return, onResume sees it set and calls tryJump, which now jumps.
     */
    private void tryJump() {
        if (resumed) {
            jumpToMain();
        } else {
            resumed = true;
        }
    }

    protected abstract void jumpToMain();

    @Override
    public void onADClicked() {
        Logger.info("SplashAdActivity", "onADClicked");
    }

    @Override
    public void onADDismissed() {
        Logger.info("SplashAdActivity", "onADDismissed");
        tryJump();
    }

    @Override
    public void onADExposure() {
        Logger.info("SplashAdActivity", "onADExposure");
    }

    @Override
    public void onADPresent() {
        Logger.info("SplashAdActivity", "onADPresent");
        if (skipImage != null) {
            skipImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds the remaining time to whole seconds, so 2600 ms shows 3.
        skipText.setText(String.format("跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (delayEnabled) {
            jumpAfterDelay(3000);
            return;
        }

        // 如果是Android 6.0以上，先申请权限再拉取广告
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
        } else {
            loadSplashAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 开屏页屏蔽返回键和Home键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNoAD(AdError adError) {
        Logger.info("SplashAdActivity", "onNoAD");

        long duration = System.currentTimeMillis() - fetchStartTime;
        // Example: a fetch that fails after 500 ms waits 1500 ms more, while one that fails after
        // 2500 ms jumps at once.
        long delay = duration > minDelay ? 0 : minDelay - duration;

        // runOnUiThread lets the text be hidden whichever thread delivers this callback.
        runOnUiThread(() -> skipText.setVisibility(View.GONE));

        // 自开始拉取广告起，至少等待 minDelay 再跳转
        jumpAfterDelay(delay);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, sends the user to this app's system settings page
        // and finishes the splash.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            loadSplashAd();
        } else {
            ToastUtils.show("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。");
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A flag already set here means the ad was dismissed while in the background, so the jump
        // happens now.
        if (resumed) {
            tryJump();
        }
        resumed = true;
    }
}

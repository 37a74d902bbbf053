/*
 * Sets up process-wide services when the application starts. onCreate first suppresses the
 * hidden-API warning on newer releases. initApp then clears the proxy properties and starts crash
 * reporting, analytics, sharing and push in every process. Only in the main process does it fill
 * LibConfig, set the account presenter, start the video services and register for connectivity
 * broadcasts. The static instance is assigned after initApp, and the foreground-return callbacks
 * are registered last because their constructor reads that instance.
 */
package com.belrofen.ustv;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.bugly.Bugly;
import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.model.ContentItem;
import com.belrofen.lib.common.bus.events.NetworkChangedEvent;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.Prefs;
import com.belrofen.lib.common.util.ProcessUtil;
import com.belrofen.sec.AESEncrypt;
import com.belrofen.module.video.VideoAppHelper;
import com.belrofen.usercenter.login.LoginPresenter;
import com.belrofen.ustv.activity.LauncherActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class App extends Application {
    /**
     * Set in onCreate only after initApp returns, so it is still null while initApp runs.
     */
    public static App instance;

    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(final Context context, final UMessage msg) {
            // Runs when a push notification with a custom action is clicked. LauncherActivity
            // opens only if the extras carry a non-empty "type" and a non-empty "xid"; a payload
            // missing either does nothing.
            Map<String, String> extra = msg.extra;
            String type = extra.get("type");
            String xid = extra.get("xid");
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(xid)) {
                Intent intent = new Intent(App.instance, LauncherActivity.class);
                // NEW_TASK is needed because the start comes from the application, not from an
                // activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ContentItem contentItem = new ContentItem(xid, type);
                // The item travels as the serializable "push_extra" extra, the same key that
                // MainActivity.handlePushIntent reads.
                intent.putExtra("push_extra", contentItem);
                App.this.startActivity(intent);
            }
        }
    };

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity broadcast is forwarded to NetworkChangedEvent.update() without
            // looking at the intent.
            NetworkChangedEvent.update();
        }
    };

    private void disableHiddenApiWarning() {
        // Each reflective step has its own try, so a failure in the first does not skip the
        // second; errors are only printed.
        try {
            Class.forName("android.content.pm.PackageParser$Package").getDeclaredConstructor(String.class).setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static currentActivityThread() and sets
            // its mHiddenApiWarningShown flag, so the framework treats the warning as already
            // shown.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initApp() {
        // Removing these JVM-wide properties means Java networking code in this process that reads
        // them later finds no HTTP or HTTPS proxy.
        System.getProperties().remove("http.proxyHost");
        System.getProperties().remove("http.proxyPort");
        System.getProperties().remove("https.proxyHost");
        System.getProperties().remove("https.proxyPort");

        // Crash reporting and Umeng start before the process check, so they run in every process
        // of the app.
        initBugly();
        initUmeng();

        // Everything below runs in the main process only.
        if (!ProcessUtil.isMainProcess(this))
            return;

        LibConfig.deviceName = AESEncrypt.drowssap(this);
        LibConfig.appName = AESEncrypt.drowssap_js(this);
        LibConfig.setAccount(new LoginPresenter());
        VideoAppHelper.Companion.initServices(this);

        // The receiver is registered on the application and is not unregistered in this class, so
        // it lasts as long as the process.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void initBugly() {
        // The final false is Bugly's debug flag.
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    private void initUmeng() {
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        UMConfigure.setLogEnabled(true);

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        UMShareAPI.get(this);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Notification resources are looked up in the common library's package instead of this
        // app's.
        mPushAgent.setResourcePackageName("com.belrofen.lib.common");
        // Logs the token saved by an earlier successful registration; on first launch it is empty.
        Logger.debug("MyApp", "pushid:" + Prefs.getInstance().get("device_token", ""));
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Logger.info("MyApp", "device token: " + deviceToken);
                // Persisting the token under "device_token" lets later launches log it before
                // registration completes. Failures are ignored and leave the stored value as it
                // was.
                Prefs.getInstance().put("device_token", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });

        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.setNotificationPlaySound(1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The reflective workaround runs only from API 27 up.
        if (Build.VERSION.SDK_INT > 26) {
            disableHiddenApiWarning();
        }
        initApp();

        instance = this;
        // Registered after instance is set, because the callbacks' constructor copies App.instance
        // as the context for launching activities.
        registerActivityLifecycleCallbacks(new BackToForegroundCallbacks());
    }

}

// Stand-in for Umeng push (com.umeng.message.PushAgent): no push server is reached. register() hands out a
// device token (made once per install and kept in the app's preferences) on the main thread, and
// notificationClicked(extra) is how a notification click arrives: the handler set with
// setNotificationClickHandler gets the message in dealWithCustomAction.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UmengNotificationClickHandler clickHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        handler.post(() -> callback.onSuccess(deviceToken));
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void notificationClicked(Map<String, String> extra) {
        if (clickHandler != null) {
            clickHandler.dealWithCustomAction(context, new UMessage(extra));
        }
    }
}

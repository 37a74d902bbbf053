/*
 * Handles Umeng push notification clicks: it shows a layout, logs the custom "extData" payload
 * from each message, then starts LauncherActivity.
 */
package com.belrofen.ustv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belrofen.ustv.R;
import com.umeng.message.UmengNotifyClickActivity;

public class VivoPushActivity extends UmengNotifyClickActivity {

    private static String logTag = VivoPushActivity.class.getName();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aty_get_devices);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        String body=intent.getStringExtra("extData");  //获取自定义数据
        // A missing extra gives null, which String.valueOf logs as the text "null".
        Log.i(logTag,String.valueOf(body));

        Intent launchIntent = new Intent(this, LauncherActivity.class);
        // Starts the launcher in a new task.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launchIntent);
    }

}

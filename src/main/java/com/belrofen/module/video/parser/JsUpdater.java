package com.belrofen.module.video.parser;

import android.annotation.SuppressLint;

import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.ConnectivityUtil;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.parser.plugin.JsFileParser;

public class JsUpdater {

    public static String jsSource;

    public static long lastFetchTime;
    public static long minInterval = 3000;


    @SuppressLint("CheckResult")
    public static void refreshJs() {
        if (!ConnectivityUtil.isConnected(AppContext.get())) {
            return;
        }
        if (System.currentTimeMillis() - lastFetchTime < minInterval) {
            Logger.info("wait");
            return;
        }
        lastFetchTime = System.currentTimeMillis();
        VideoApi.api().getConfigOta()
                 .b(f.a.c0.b_2.a())
                .a(f.a.u.c.a_2.a())
                .a(result -> {
                    if (result.js != null) {
                        new JsFileParser().updatePlugin(result.js.build());
                    }
                }, Throwable::printStackTrace);
    }
}

/*
 * Holds the latest script text and throttles its refresh. refreshJs fetches the config over the
 * network and hands any js package to JsFileParser, whose verifyPlugin writes jsSource.
 */
package com.belrofen.module.video.parser;

import android.annotation.SuppressLint;

import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.ConnectivityUtil;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.module.video.api.VideoApi;
import com.belrofen.module.video.parser.plugin.JsFileParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class JsUpdater {

    /**
     * Set by JsFileParser.verifyPlugin from the extracted .js file; null until then.
     */
    public static String jsSource;

    public static long lastFetchTime;
    public static long minInterval = 3000;


    @SuppressLint("CheckResult")
    public static void refreshJs() {
        if (!ConnectivityUtil.isConnected(AppContext.get())) {
            return;
        }
        // Example: a fetch at 10000 ms blocks further calls until 13000 ms; the time is stamped
        // before the request, so a failed request still counts.
        if (System.currentTimeMillis() - lastFetchTime < minInterval) {
            Logger.info("wait");
            return;
        }
        lastFetchTime = System.currentTimeMillis();
        VideoApi.api().getConfigOta()
                 .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.js != null) {
                        new JsFileParser().updatePlugin(result.js.build());
                    }
                }, Throwable::printStackTrace);
    }
}

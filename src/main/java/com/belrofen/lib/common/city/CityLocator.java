/*
 * Looks up the city from the device's public IP through the Baidu IP endpoint and stores it under
 * bd_ip_location_city, where CityCache reads it. A static timestamp throttles calls to one per
 * minute.
 */
package com.belrofen.lib.common.city;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belrofen.lib.common.LibConfig;
import com.belrofen.lib.common.city.api.LocationApi;
import com.belrofen.lib.common.location.network.entity.BaiduIpLocationEntity;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.Prefs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CityLocator {

    private static long lastLocateTime = 0;

    @SuppressLint("CheckResult")
    public static void locateByIp() {
        // Any call within 60 000 ms of the last start is dropped, whether or not that request
        // succeeded; calls at t=0 s and t=30 s start only one request.
        if (System.currentTimeMillis() - lastLocateTime < 60*1000) {
            Logger.d("baidu is locating...");
            return;
        }
        lastLocateTime = System.currentTimeMillis();
        // The request runs on the io scheduler and its result is handled on the main thread; an
        // error is only printed.
        LocationApi.initClient().getIpLocation(LibConfig.signKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( (String result ) -> {
                    if(!TextUtils.isEmpty(result)) {
                        BaiduIpLocationEntity entity = new Gson().fromJson(result, BaiduIpLocationEntity.class);
                        if(null != entity) {
                            Logger.d("ip city = " + entity.content.address_detail.city);
                            Prefs.getInstance().putString("bd_ip_location_city", entity.content.address_detail.city);
                        }
                    }
                }, error -> {
                    error.printStackTrace();
                });
    }
}

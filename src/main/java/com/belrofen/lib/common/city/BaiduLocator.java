/*
 * Finds the user's city with the Baidu location SDK and caches it in preferences under
 * bd_location_city. The constructor registers a CityListener on a new client, and startLocating
 * must be called afterwards to configure and start it. When a result has no city, the listener
 * asks for coarse location permission at most once per process, restarts the client once the
 * request returns, and falls back to an IP lookup through CityLocator.
 */
package com.belrofen.lib.common.city;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrofen.lib.common.permission.PermissionRequester;
import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.Logger;
import com.belrofen.lib.common.util.Prefs;

import java.lang.ref.WeakReference;

public class BaiduLocator {

    public LocationClient locationClient = null;

    private CityListener listener = null;

    /**
     * Static, so the prompt is shared by all locators in the process rather than being per
     * instance.
     */
    private static boolean permissionRequested = false;

    public BaiduLocator(Activity activity) {
        locationClient = new LocationClient(AppContext.getContext());
        listener = new CityListener(activity, locationClient);
        locationClient.registerLocationListener(listener);
    }

    public void startLocating() {
        LocationClientOption option = new LocationClientOption();
        // Address lookup is enabled because the listener reads only the city from each result;
        // bd09ll selects Baidu latitude/longitude coordinates.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        option.setIsNeedAltitude(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    public static class CityListener extends BDAbstractLocationListener {

        /**
         * Weak references let the activity and client be collected while the SDK still holds this
         * listener; each use checks get() for null first.
         */
        private WeakReference<Activity> activityRef;
        private WeakReference<LocationClient> clientRef;

        public CityListener(Activity activity, LocationClient client) {
            activityRef = new WeakReference<>(activity);
            clientRef = new WeakReference<>(client);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            String city = location.getCity();
            if (!TextUtils.isEmpty(city)) {
                Prefs.getInstance().putString("bd_location_city", city);
            } else {
                // 请求定位权限，然后重新定位
                if (!permissionRequested && activityRef.get() != null) {
                    permissionRequested = true;
                    PermissionRequester.requestPermissions(activityRef.get(), new PermissionRequester.Callback() {
                        @Override
                        public void onResult() {
                            if (clientRef.get() != null) {
                                clientRef.get().restart();
                            }
                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            }
            // This check also runs on the same call that just set the flag, so the first empty
            // result both prompts and starts an IP lookup. If the activity was already gone, no
            // prompt was made and no IP lookup starts either.
            if (permissionRequested) {
                if (TextUtils.isEmpty(city)) {
                    CityLocator.locateByIp();
                }
            }

            Logger.d("city=" + city);
        }
    }

}

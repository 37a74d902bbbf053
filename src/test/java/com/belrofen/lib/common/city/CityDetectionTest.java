/*
 * Robolectric tests that start the locator on a set-up Activity and wait until the expected city
 * appears in Prefs. Without a located city the IP lookup supplies it, and the test checks the
 * permission request, CityCache and the header sent on a later IP lookup. With stub.location.city
 * set, the located city is stored under its own key.
 */
package com.belrofen.lib.common.city;

import android.Manifest;
import android.app.Activity;

import com.belrofen.lib.common.city.api.LocationApi;
import com.belrofen.lib.common.util.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import stubserver.StubServer;
import testsupport.Stub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityDetectionTest {
    /**
     * Clears the property so a located city set by one test does not reach the next.
     */
    @After
    public void tearDown() {
        System.clearProperty("stub.location.city");
    }

    @Test
    public void noLocatedCityFallsBackToTheIpLookupAndFeedsTheHeader() throws Exception {
        StubServer server = Stub.server(); // its settings give the IP city 北京
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BaiduLocator(activity).startLocating();
        // Blocks until the asynchronous lookup has written the IP city into Prefs.
        Stub.await(() -> "北京".equals(Prefs.getInstance().getString("bd_ip_location_city", "")));
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        assertEquals("北京", CityCache.getCity());
        // A fresh IP lookup, so the recorded request shows the header built after the city was
        // cached.
        LocationApi.initClient().getIpLocation("ak").blockingFirst();
        assertEquals(URLEncoder.encode("北京", "UTF-8"), server.lastRequest("location/ip").header("n"));
    }

    @Test
    public void locatedCityIsStored() {
        System.setProperty("stub.location.city", "上海");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new BaiduLocator(activity).startLocating();
        Stub.await(() -> "上海".equals(Prefs.getInstance().getString("bd_location_city", "")));
    }
}

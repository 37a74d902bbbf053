/*
 * Builds the LocationService for the Baidu map host with the string converter, so callers receive
 * raw JSON text.
 */
package com.belrofen.lib.common.city.api;

import com.belrofen.lib.common.city.api.service.LocationService;
import com.belrofen.lib.common.http.RetrofitClient;

public class LocationApi extends RetrofitClient {
  public static String baseUrl = "http://api.map.baidu.com";

  public static LocationService initClient() {
    return createGsonService(LocationService.class, baseUrl);
  }
}

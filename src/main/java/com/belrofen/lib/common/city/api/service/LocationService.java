/*
 * One GET to /location/ip, with the key sent as query parameter ak.
 */
package com.belrofen.lib.common.city.api.service;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LocationService {

  @GET("/location/ip")
  Observable<String> getIpLocation(@Query("ak") String signKey);
}

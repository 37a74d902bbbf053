/*
 * Declares the two form-encoded POST calls used for login: requesting an SMS code for a mobile
 * number and submitting the login fields.
 */
package com.belrofen.usercenter.api.service;

import com.belrofen.lib.common.network.entity.EmptyResponseEntity;
import com.belrofen.usercenter.network.entity.RegisterResponseEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {
    @FormUrlEncoded
    @POST("login/sendmsg/")
    Observable<EmptyResponseEntity> sendSmsCode(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("login/")
    Observable<RegisterResponseEntity> login(@Field("sex") int sex,
                                      @FieldMap Map<String, String> fields);
}

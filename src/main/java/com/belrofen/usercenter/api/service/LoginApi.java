package com.belrofen.usercenter.api.service;

import com.belrofen.lib.common.network.entity.EmptyResponseEntity;
import com.belrofen.usercenter.network.entity.RegisterResponseEntity;

import f.a.k_2;

import java.util.Map;

import k.r.c_2;
import k.r.d_2;
import k.r.e_2;
import k.r.m;

public interface LoginApi {
    @e_2
    @m("login/sendmsg/")
    k_2<EmptyResponseEntity> sendSmsCode(@c_2("mobile") String mobile);

    @e_2
    @m("login/")
    k_2<RegisterResponseEntity> login(@c_2("sex") int sex,
                                      @d_2 Map<String, String> fields);
}

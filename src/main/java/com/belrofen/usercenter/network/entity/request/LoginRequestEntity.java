/*
 * Password login request: the base entity is built with type "phone", and the data map receives
 * the credentials.
 */
package com.belrofen.usercenter.network.entity.request;

import com.belrofen.lib.common.network.entity.LoginBaseRequestEntity;

public class LoginRequestEntity extends LoginBaseRequestEntity {
    /**
     * 密码登录方式
     *
     * @param name     用户名
     * @param password 密码
     */
    public LoginRequestEntity(String name, String password) {
        super("phone");
        // loginid and pwd are the keys sent to the server; PhoneLoginRequestEntity adds smscode on
        // top of these.
        data.put("loginid", name);
        data.put("pwd", password);
    }
}

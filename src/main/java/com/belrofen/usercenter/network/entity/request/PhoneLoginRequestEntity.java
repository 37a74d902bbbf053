package com.belrofen.usercenter.network.entity.request;

/**
 * The same "phone" request as LoginRequestEntity, with the extra key "smscode".
 */
public class PhoneLoginRequestEntity extends LoginRequestEntity {


    /**
     * 手机登录
     * @param name 用户id
     * @param password 密码
     * @param smsCode 短信code
     */
    public PhoneLoginRequestEntity(String name, String password, String smsCode) {
        super(name, password);

        data.put("smscode", smsCode);
    }
}

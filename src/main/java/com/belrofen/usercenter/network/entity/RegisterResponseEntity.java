/*
 * Response to a login request. The LOGIN_STATUS constants name its outcome codes, and userinfo and
 * token carry the resulting account.
 */
package com.belrofen.usercenter.network.entity;

import com.belrofen.lib.common.account.UserInfo;
import com.belrofen.lib.common.network.entity.EmptyResponseEntity;

public class RegisterResponseEntity extends EmptyResponseEntity {

    /**
     * {@link #token}重新申请成功
     */
    public static final int LOGIN_STATUS_RENEW_TOKEN = 1;
    /**
     * 登录类型不支持
     */
    public static final int LOGIN_STATUS_TYPE_NOT_SUPPORT = -2;
    /**
     * 用户信息缺少
     */
    public static final int LOGIN_STATUS_USERNAME_MISSING = -3;
    /**
     * 用户名密码不正确
     */
    public static final int LOGIN_STATUS_USERNAME_OR_PASSWORD_ERROR = -4;
    /**
     * 验证码错误
     */
    public static final int LOGIN_STATUS_INVALID_SMS_CODE = -5;
    /**
     * 验证码过期
     */
    public static final int LOGIN_STATUS_OUTDATE_SMS_CODE = -6;
    public UserInfo userinfo;
    /**
     * Session token; LOGIN_STATUS_RENEW_TOKEN marks a newly reissued one.
     */
    public String token;

}

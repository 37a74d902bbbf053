/*
 * Turns the profile map from a WeChat authorization into a login request of type "wechat". It
 * renames the map keys to the server's field names and sets sex from the gender text.
 */
package com.belrofen.usercenter.network.entity.request;

import com.belrofen.lib.common.network.entity.LoginBaseRequestEntity;

import java.util.Map;

public class WxLoginRequestEntity extends LoginBaseRequestEntity {
    /**
     * 微信登录
     *
     * @param map 用户信息
     */
    public WxLoginRequestEntity(Map<String, String> map) {
        super("wechat");
        data.put("openid", map.get("openid"));
        data.put("unionid", map.get("unionid"));
        // The map's iconurl and name become headimgurl and nickname.
        data.put("headimgurl", map.get("iconurl"));
        data.put("nickname", map.get("name"));
        data.put("city", map.get("city"));
        data.put("province", map.get("province"));
        // Unlike the QQ request, country and language come from the map, so an absent key puts
        // null into data.
        data.put("country", map.get("country"));
        data.put("language", map.get("language"));
        // Male gives 1 and female gives 0. Any other gender leaves sex untouched.
        if ("男".equals(map.get("gender"))) {
            sex = 1;
        } else if ("女".equals(map.get("gender"))) {
            sex = 0;
        }
    }
}

/*
 * Turns the profile map from a QQ authorization into a login request of type "qq". It renames the
 * map keys to the server's field names and sets sex from the gender text.
 */
package com.belrofen.usercenter.network.entity.request;

import com.belrofen.lib.common.network.entity.LoginBaseRequestEntity;

import java.util.Map;

public class QqLoginRequestEntity extends LoginBaseRequestEntity {
    /**
     * QQ登录
     *
     * @param map 用户信息
     */
    public QqLoginRequestEntity(Map<String, String> map) {
        super("qq");
        data.put("openid", map.get("openid"));
        data.put("unionid", map.get("unionid"));
        // The map's iconurl and name become headimgurl and nickname.
        data.put("headimgurl", map.get("iconurl"));
        data.put("nickname", map.get("name"));
        data.put("city", map.get("city"));
        data.put("province", map.get("province"));
        // Country and language are fixed values here and are not read from the map.
        data.put("country", "中国");
        data.put("language", "zh_CN");
        // Male gives 1 and female gives 0. Any other or missing gender leaves sex as the base
        // entity set it.
        if ("男".equals(map.get("gender"))) {
            sex = 1;
        } else if ("女".equals(map.get("gender"))) {
            sex = 0;
        }
    }
}

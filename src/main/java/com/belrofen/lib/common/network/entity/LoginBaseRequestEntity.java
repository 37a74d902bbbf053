/*
 * Base for login requests: the constructor stores the given type under "type" in the data map,
 * which subclasses extend; sex defaults to -1.
 */
package com.belrofen.lib.common.network.entity;

import java.util.HashMap;

public abstract class LoginBaseRequestEntity {

	public static final String LOGIN_MOBILE_TYPE = "phone";
	public static final String LOGIN_QQ_TYPE = "qq";
	public static final String LOGIN_WEIBO_TYPE = "weibo";
	public static final String LOGIN_WEIXIN_TYPE = "wechat";

	public int sex = -1;

	public HashMap<String , String> data = new HashMap<>();

	public LoginBaseRequestEntity(String type){
		data.put("type" , type);
	}
}

package com.belrofen.lib.common.util;

import com.belrofen.lib.common.util.net.HttpUtils;

import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class HttpUtil {

    /**
     * GET with the given headers; the body, or "" when the request fails.
     */
    public static String get(String url, Map<String, String> headers) {
        return HttpUtils.execute2(new Request.Builder().url(url), new JSONObject(headers).toString(), false, false);
    }
}

package com.belrofen.lib.common.util;

import com.belrofen.lib.common.util.net.HttpUtils;

import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class HttpUtil {

    /**
     * GET with the given headers; the body, or "" when the request fails. A local path (a playlist the
     * parser saved with Proxy.saveFile) is read from the file, as the player opens it.
     */
    public static String get(String url, Map<String, String> headers) {
        if (url.startsWith("/")) {
            return FileUtil.readFile(url);
        }
        return HttpUtils.execute(new Request.Builder().url(url), new JSONObject(headers).toString(), false, false);
    }
}

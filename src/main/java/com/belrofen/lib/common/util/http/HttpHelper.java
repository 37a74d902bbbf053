package com.belrofen.lib.common.util.http;

import com.belrofen.lib.common.util.net.HttpUtils;

import okhttp3.Request;

public class HttpHelper {

    /**
     * The JS parser's fetches: they keep cookies between calls, and a short url comes back with the
     * response headers as well ({"b": body, "h": headers}). Redirects are always followed.
     */
    public static String execute(Request.Builder request, String headerJson, boolean isShortUrl, boolean isFollowRedirects) {
        return HttpUtils.execute(request, headerJson, true, isShortUrl);
    }
}

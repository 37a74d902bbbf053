/*
 * Supplies the proxy cache library with request headers taken from one static map shared by every
 * instance.
 */
package com.belrofen.module.video.cache;

import com.belrofen.lib.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class HeaderInjector implements com.danikula.videocache.headers.HeaderInjector {
    /**
     * Refilled by ProxyCacheManager.proxyUrl on every call.
     */
    public static final Map<String, String> headers = new HashMap<>();

    public HeaderInjector() {
    }

    @Override
    public Map<String, String> addHeaders(String url) {
        Logger.log("****** proxy addHeaders ****** " + headers.size());
        return headers;
    }
}

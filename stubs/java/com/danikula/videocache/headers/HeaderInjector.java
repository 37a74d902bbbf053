// Stand-in for AndroidVideoCache (see HttpProxyCacheServer.java).
package com.danikula.videocache.headers;

import java.util.Map;

public interface HeaderInjector {
    Map<String, String> addHeaders(String url);
}

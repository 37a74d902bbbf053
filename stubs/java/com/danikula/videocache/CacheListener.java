// Stand-in for AndroidVideoCache (see HttpProxyCacheServer.java).
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}

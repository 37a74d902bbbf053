/*
 * Declares the callback that receives cache progress for a proxied url.
 */
package com.belrofen.module.video.cache;

import java.io.File;

public interface CacheListener {

    interface CacheCallback {
        void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
    }

}

package com.belrofen.module.video.cache;

import com.belrofen.lib.common.util.Md5Util;

import e.e.a.t.c_2;

public class CacheKeyGenerator implements c_2 {
    // Cache key is the MD5 of the url without its query part.
    @Override
    public String a(String url) {
        // Only a '?' after the first character counts, so a url starting with '?' keeps its query.
        int v = url.indexOf('?');
        if(v > 0){
            url = url.substring(0, v);
        }
        return Md5Util.md5String(url);
    }
}

package com.belrofen.module.video.cache;

import com.belrofen.lib.common.util.Md5Util;

import com.danikula.videocache.file.FileNameGenerator;

public class CacheKeyGenerator implements FileNameGenerator {
    // Cache key is the MD5 of the url without its query part.
    @Override
    public String generate(String url) {
        // Only a '?' after the first character counts, so a url starting with '?' keeps its query.
        int queryStart = url.indexOf('?');
        if(queryStart > 0){
            url = url.substring(0, queryStart);
        }
        return Md5Util.md5String(url);
    }
}

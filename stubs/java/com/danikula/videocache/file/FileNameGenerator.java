// Stand-in for AndroidVideoCache (see HttpProxyCacheServer.java).
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}

/*
 * Turns remote http(s) video urls into urls served by a local caching proxy, and relays cache
 * progress to one callback. A lazily created singleton holds the current proxy server and the
 * directory it was built for. getServer reuses that server, or shuts it down and builds another
 * when a new directory is asked for. Each server shares the key generator and the header injector,
 * whose static map proxyUrl refills before each call.
 */
package com.belrofen.module.video.cache;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belrofen.lib.common.util.AppContext;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class ProxyCacheManager implements CacheListener, com.danikula.videocache.CacheListener {
    private static ProxyCacheManager instance;

    protected CacheKeyGenerator keyGenerator = new CacheKeyGenerator();
    protected HeaderInjector headerInjector = new HeaderInjector();

    /**
     * Only one listener is kept; setCacheCallback replaces it, and progress is dropped while it is
     * null.
     */
    private CacheCallback cacheCallback;
    /**
     * Directory of the last server built by buildServer; stays null while only the default server
     * has been built.
     */
    protected File cacheDir;
    protected HttpProxyCacheServer server;

    /**
     * Returns whatever server is held, even one built for another directory; builds the default
     * server only when none exists.
     */
    protected static HttpProxyCacheServer getDefaultServer() {
        if (getInstance().server == null) {
            getInstance().server = getInstance().buildDefaultServer();
        }
        return getInstance().server;
    }

    public static HttpProxyCacheServer getServer(File cacheDir) {
        if (cacheDir == null) {
            return getDefaultServer();
        }
        // A different cache directory, or a server built for the default one, needs a new server.
        if (getInstance().cacheDir == null || !getInstance().cacheDir.getAbsolutePath().equals(cacheDir.getAbsolutePath())) {
            if (getInstance().server != null) {
                // Stops the old server before dropping the reference to it.
                getInstance().server.shutdown();
            }
            getInstance().server = getInstance().buildServer(cacheDir);
        } else if (getInstance().server == null) {
            getInstance().server = getInstance().buildServer(cacheDir);
        }
        return getInstance().server;
    }

    public static synchronized ProxyCacheManager getInstance() {
        if (instance == null) {
            instance = new ProxyCacheManager();
        }
        return instance;
    }

    /**
     * Server with the library's default cache location and size, using the shared key generator
     * and header injector.
     */
    public HttpProxyCacheServer buildDefaultServer() {
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(AppContext.getContext());
        builder.fileNameGenerator(keyGenerator);
        builder.headerInjector(headerInjector);
        return builder.build();
    }

    public HttpProxyCacheServer buildServer(File cacheDir) {
        // The directory is created if missing, including parents, before the server is pointed at
        // it.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(AppContext.getContext());
        builder.cacheDirectory(cacheDir);
        // 4 GiB = 1024*1024*1024*4 = 4294967296 bytes; the L suffixes keep this in long, as int
        // would overflow.
        builder.maxCacheSize(1024L * 1024L * 1024L * 4L);
        builder.headerInjector(headerInjector);
        builder.fileNameGenerator(keyGenerator);
        // Recorded so that getServer can tell whether a later request uses the same directory.
        this.cacheDir = cacheDir;
        return builder.build();
    }

    public String proxyUrl(String url, Map<String, String> headers, File cacheDir) {
        // Headers from the previous call are cleared first, so a null map means the proxy sends no
        // extra headers.
        HeaderInjector.headers.clear();
        if (headers != null) {
            HeaderInjector.headers.putAll(headers);
        }
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || uri.getHost().contains("127.0.0.1")) {
            return url;
        }
        // Only schemes starting with http, so both http and https, go through the proxy; the
        // listener is registered for the original url.
        if (uri.getScheme().startsWith("http")) {
            HttpProxyCacheServer server = getServer(cacheDir);
            if (server != null) {
                String proxyUrl = server.getProxyUrl(url);
                server.registerCacheListener(this, url);
                url = proxyUrl;
            }
        } else if (url.startsWith("rtmp")) {
        } else if (url.startsWith("rtsp")) {
        }
        return url;
    }

    public void setCacheCallback(CacheCallback callback) {
        cacheCallback = callback;
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        if (cacheCallback != null) {
            cacheCallback.onCacheAvailable(cacheFile, url, percentsAvailable);
        }
    }

    // Writes an XOR-decoded copy of the cached file to "<path>.d".
    private boolean decode(@NonNull String path, int chunk, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // Each read chunk only has its first key-length bytes XORed; with a chunk of 100 and a
        // 16-byte key, reads of up to 116 bytes get bytes 0..15 changed.
        byte[] buf = new byte[chunk + key.length()];
        byte[] keyBytes = key.getBytes();
        try {
            File originFile = new File(path);
            File newFile = new File(path + ".d");
            if (newFile.exists()) {
                newFile.delete();
            }
            InputStream is = new FileInputStream(originFile);
            OutputStream os = new FileOutputStream(newFile);
            int l;
            while ((l = is.read(buf)) != -1) {
                xorBytes(keyBytes, buf, l);
                os.write(buf, 0, l);
            }
            os.flush();
            is.close();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // XORs the start of buf with key, limited to the l bytes read.
    private void xorBytes(byte[] key, byte[] buf, int l) {
        int i = 0;
        for (byte k : key) {
            if (i >= l) {
                break;
            }
            buf[i] = (byte) (k ^ buf[i]);
            i++;
        }
    }

}

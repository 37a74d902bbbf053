// Stand-in for AndroidVideoCache (com.danikula:videocache, not served): a small working replacement. A NanoHTTPD
// server on 127.0.0.1 answers http://127.0.0.1:<port>/<encoded url>: a cached file is served from the cache
// directory; otherwise the url is fetched with the injector's headers and streamed to the player while it is
// written to the cache (kept once complete; the oldest files go past the size limit), reporting the percentage to
// the url's listeners. HLS playlists are answered with their entries pointed back through the proxy.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.headers.HeaderInjector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final long maxCacheSize;
    private final FileNameGenerator fileNameGenerator;
    private final HeaderInjector headerInjector;
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final NanoHTTPD server;

    public HttpProxyCacheServer(Context context) {
        this(new Builder(context));
    }

    private HttpProxyCacheServer(Builder b) {
        cacheRoot = b.cacheRoot;
        maxCacheSize = b.maxCacheSize;
        fileNameGenerator = b.fileNameGenerator;
        headerInjector = b.headerInjector;
        cacheRoot.mkdirs();
        server = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                String url = session.getUri().substring(1);
                try {
                    return answer(url);
                } catch (IOException e) {
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
                }
            }
        };
        try {
            server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the cache proxy", e);
        }
    }

    public String getProxyUrl(String url) {
        try {
            return "http://127.0.0.1:" + server.getListeningPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void registerCacheListener(CacheListener listener, String url) {
        List<CacheListener> list = listeners.computeIfAbsent(url, k -> new CopyOnWriteArrayList<>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void shutdown() {
        server.stop();
    }

    private void notify(File file, String url, int percents) {
        List<CacheListener> list = listeners.get(url);
        for (CacheListener l : list == null ? Collections.<CacheListener>emptyList() : list) {
            l.onCacheAvailable(file, url, percents);
        }
    }

    private NanoHTTPD.Response answer(String url) throws IOException {
        File file = new File(cacheRoot, fileNameGenerator.generate(url));
        boolean playlist = url.contains(".m3u8");
        if (file.isFile()) {
            file.setLastModified(System.currentTimeMillis());
            notify(file, url, 100);
            if (playlist) {
                return playlist(url, read(new FileInputStream(file)));
            }
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream",
                    new FileInputStream(file), file.length());
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        Map<String, String> headers = headerInjector.addHeaders(url);
        for (Map.Entry<String, String> e : headers == null ? Collections.<String, String>emptyMap().entrySet() : headers.entrySet()) {
            c.setRequestProperty(e.getKey(), e.getValue());
        }
        int code = c.getResponseCode();
        if (code >= 400) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.lookup(code), NanoHTTPD.MIME_PLAINTEXT, "");
        }
        String mime = c.getContentType() == null ? "application/octet-stream" : c.getContentType();
        playlist |= mime.contains("mpegurl");
        if (playlist) {
            byte[] body = read(c.getInputStream());
            complete(write(body), file, url);
            return playlist(url, body);
        }
        long length = c.getContentLengthLong();
        InputStream tee = new Tee(c.getInputStream(), File.createTempFile("download", ".tmp", cacheRoot), file, url, length);
        return length >= 0 ? NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mime, tee, length)
                : NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, mime, tee);
    }

    /** The playlist with each entry made absolute and pointed through this proxy. */
    private NanoHTTPD.Response playlist(String url, byte[] body) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String line : new String(body, StandardCharsets.UTF_8).split("\r?\n")) {
            String t = line.trim();
            sb.append(t.isEmpty() || t.startsWith("#") ? line : getProxyUrl(new URL(new URL(url), t).toString())).append('\n');
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/vnd.apple.mpegurl", sb.toString());
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream s = in) {
            byte[] buf = new byte[16384];
            for (int n; (n = s.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private File write(byte[] body) throws IOException {
        File tmp = File.createTempFile("download", ".tmp", cacheRoot);
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(body);
        }
        return tmp;
    }

    private synchronized void complete(File tmp, File file, String url) {
        if (!tmp.renameTo(file)) {
            tmp.delete();
            return;
        }
        File[] files = cacheRoot.listFiles((dir, name) -> !name.endsWith(".tmp"));
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            long total = 0;
            for (File f : files) total += f.length();
            for (int i = 0; total > maxCacheSize && i < files.length; i++) {
                if (!files[i].equals(file)) {
                    total -= files[i].length();
                    files[i].delete();
                }
            }
        }
        notify(file, url, 100);
    }

    /** Hands the upstream bytes on while writing them to the cache. */
    private class Tee extends FilterInputStream {
        private final File tmp, file;
        private final String url;
        private final long length;
        private final OutputStream out;
        private long done;
        private int reported = -1;
        private boolean finished;

        Tee(InputStream in, File tmp, File file, String url, long length) throws IOException {
            super(in);
            this.tmp = tmp;
            this.file = file;
            this.url = url;
            this.length = length;
            out = new FileOutputStream(tmp);
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            if (n > 0) {
                out.write(b, off, n);
                done += n;
                int percents = length > 0 ? (int) (done * 100 / length) : 0;
                if (percents != reported && percents < 100) {
                    reported = percents;
                    HttpProxyCacheServer.this.notify(tmp, url, percents);
                }
            } else if (n < 0 && !finished) {
                finished = true;
                out.close();
                complete(tmp, file, url);
            }
            return n;
        }

        @Override
        public void close() throws IOException {
            super.close();
            if (!finished) {
                finished = true;
                out.close();
                if (length >= 0 && done == length) {
                    complete(tmp, file, url);
                } else {
                    tmp.delete();
                }
            }
        }
    }

    public static final class Builder {
        private File cacheRoot;
        private long maxCacheSize = 512L * 1024 * 1024;
        private FileNameGenerator fileNameGenerator = url -> {
            try {
                byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
                return String.format("%032x", new BigInteger(1, d));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        private HeaderInjector headerInjector = url -> Collections.emptyMap();

        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheRoot = new File(base, "video-cache");
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder maxCacheSize(long maxSize) {
            maxCacheSize = maxSize;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator generator) {
            fileNameGenerator = generator;
            return this;
        }

        public Builder headerInjector(HeaderInjector injector) {
            headerInjector = injector;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}

// Stand-in for coolerfall's android-http-download-manager (not served): runs each added request on its worker thread
// (GET with the request headers into a temporary file, renamed when complete), retries a failed attempt after the
// request's interval, and reports start, progress, success or failure to the request's callback on the main thread.
package com.coolerfall.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {
    private static final AtomicInteger ids = new AtomicInteger();
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Context context;
    private final Downloader downloader;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<DownloadRequest> requests = new HashSet<>();
    private volatile boolean released;

    private DownloadManager(Builder b) {
        context = b.context == null ? null : b.context.getApplicationContext();
        downloader = b.downloader == null ? OkHttpDownloader.create() : b.downloader;
    }

    /** Queues the request; its id, or -1 once released. */
    public int add(final DownloadRequest request) {
        if (released) return -1;
        request.downloadId = ids.incrementAndGet();
        synchronized (requests) {
            requests.add(request);
        }
        worker.execute(() -> {
            try {
                run(request);
            } finally {
                synchronized (requests) {
                    requests.remove(request);
                }
            }
        });
        return request.downloadId;
    }

    /** Stops every queued and running request; none of them reports again. */
    public void cancelAll() {
        synchronized (requests) {
            for (DownloadRequest r : requests) r.cancelled = true;
            requests.clear();
        }
    }

    public void release() {
        released = true;
        cancelAll();
        worker.shutdownNow();
    }

    private void run(DownloadRequest r) {
        int status = -1;
        String msg = "not started";
        for (int attempt = 0; attempt <= r.retryTime && !r.cancelled; attempt++) {
            if (attempt > 0) {
                SystemClock.sleep(r.retryIntervalMs);
                if (r.cancelled) return;
            }
            if (!networkAllowed(r.allowedNetworkTypes)) {
                status = -1;
                msg = "network not allowed";
                continue;
            }
            try (Response response = downloader.open(r.url, r.headers)) {
                status = response.code();
                if (!response.isSuccessful()) {
                    msg = "HTTP " + status + " " + r.url;
                    continue;
                }
                fetch(r, response.body());
                return;
            } catch (IOException e) {
                msg = e.toString();
            }
        }
        final int code = status;
        final String reason = msg;
        post(r, () -> r.callback.onFailure(r.downloadId, code, reason));
    }

    private void fetch(DownloadRequest r, ResponseBody body) throws IOException {
        final long total = body.contentLength();
        post(r, () -> r.callback.onStart(r.downloadId, total));
        File dest = new File(r.destinationFilePath);
        File tmp = new File(r.destinationFilePath + ".tmp");
        File dir = dest.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        long written = 0;
        long last = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[16 * 1024];
            for (int n; (n = in.read(buf)) != -1; ) {
                if (r.cancelled) return;
                out.write(buf, 0, n);
                written += n;
                long now = SystemClock.uptimeMillis();
                if (now - last >= PROGRESS_INTERVAL_MS) {
                    last = now;
                    final long w = written;
                    post(r, () -> r.callback.onProgress(r.downloadId, w, total));
                }
            }
        }
        if (r.cancelled) return;
        if (dest.exists() && !dest.delete() || !tmp.renameTo(dest)) throw new IOException("cannot write " + dest);
        final long w = written;
        post(r, () -> r.callback.onProgress(r.downloadId, w, total < 0 ? w : total));
        post(r, () -> r.callback.onSuccess(r.downloadId, dest.getPath()));
    }

    private boolean networkAllowed(int types) {
        if (context == null) return true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return false;
        int type = info.getType() == ConnectivityManager.TYPE_MOBILE ? DownloadRequest.NETWORK_MOBILE : DownloadRequest.NETWORK_WIFI;
        return (types & type) != 0;
    }

    private void post(DownloadRequest r, Runnable call) {
        main.post(() -> {
            if (!r.cancelled) call.run();
        });
    }

    public static final class Builder {
        private Context context;
        private Downloader downloader;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}

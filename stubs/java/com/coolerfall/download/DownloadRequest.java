// Stand-in for coolerfall's android-http-download-manager (not served): one file to fetch, with its headers, retries
// and the networks it may use.
package com.coolerfall.download;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DownloadRequest {
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 1 << 1;

    final String url;
    final String destinationFilePath;
    final DownloadCallback callback;
    final int retryTime;
    final long retryIntervalMs;
    final int allowedNetworkTypes;
    final Map<String, String> headers;
    int downloadId;
    volatile boolean cancelled;

    private DownloadRequest(Builder b) {
        url = b.url;
        destinationFilePath = b.destinationFilePath;
        callback = b.callback == null ? new DownloadCallback() { } : b.callback;
        retryTime = b.retryTime;
        retryIntervalMs = b.retryIntervalMs;
        allowedNetworkTypes = b.allowedNetworkTypes;
        headers = b.headers;
    }

    public static final class Builder {
        private String url;
        private String destinationFilePath;
        private DownloadCallback callback;
        private int retryTime = 1;
        private long retryIntervalMs = 3000;
        private int allowedNetworkTypes = NETWORK_MOBILE | NETWORK_WIFI;
        private final Map<String, String> headers = new HashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder destinationFilePath(String path) {
            destinationFilePath = path;
            return this;
        }

        public Builder downloadCallback(DownloadCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            retryIntervalMs = unit.toMillis(interval);
            return this;
        }

        public Builder allowedNetworkTypes(int types) {
            allowedNetworkTypes = types;
            return this;
        }

        /** Request headers sent with every attempt (null adds none). */
        public Builder headers(Map<String, String> headers) {
            if (headers != null) this.headers.putAll(headers);
            return this;
        }

        public DownloadRequest build() {
            if (url == null || destinationFilePath == null) {
                throw new IllegalArgumentException("url and destination file path are required");
            }
            return new DownloadRequest(this);
        }
    }
}

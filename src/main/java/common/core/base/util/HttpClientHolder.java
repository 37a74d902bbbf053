/*
 * Eagerly builds one OkHttpClient with a 10-second connect timeout and a 15-second read timeout.
 * Every getInstance().getClient() call returns that same client, so callers share its connection
 * pool.
 */
package common.core.base.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 切片下载共用的OkHttpClient（无缓存）
 */
public class HttpClientHolder {

    private static final HttpClientHolder instance = new HttpClientHolder();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static HttpClientHolder getInstance() {
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}

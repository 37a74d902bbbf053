/*
 * Base for API classes: builds Retrofit services on one shared OkHttp client, created when the
 * class loads. Every request through that client gets identifying headers and a signature, and a
 * network interceptor sets caching from the network state. createService converts bodies with
 * Gson, while createGsonService delivers them as strings. The user and city headers are read on
 * each request, so they follow login and location changes without rebuilding the client.
 */
package com.belrofen.lib.common.http;

import android.os.Build;

import com.belrofen.lib.common.account.CurrentUser;
import com.belrofen.lib.common.city.CityCache;
import com.belrofen.lib.common.json.GsonConverterFactory;
import com.belrofen.lib.common.json.StringConverterFactory;
import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.AppInfo;
import com.belrofen.lib.common.util.DeviceUtils;
import com.belrofen.lib.common.util.Md5Util;
import com.belrofen.lib.common.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    private static OkHttpClient httpClient;

    /**
     * Computed once at class load, so version, channel, device id and user agent stay fixed for
     * the process.
     */
    private static String appVersion = "" + AppInfo.getVersionCode();
    private static final String channel = AppInfo.getChannel();
    private static final String deviceId = DeviceUtils.getDeviceId(AppContext.getContext());
    private static String userAgent = AppInfo.getAppName() + " " + appVersion + " Android " + Build.VERSION.SDK_INT;

    static {
        // Runs during class initialization, so httpClient is already built before any service
        // factory can read it.
        initClient();
    }

    protected static <T> T createService(Class<T> serviceClass, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(httpClient);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build().create(serviceClass);
    }

    static String getUserAgent() {
        return userAgent;
    }

    protected static <T> T createGsonService(Class<T> serviceClass, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(httpClient);
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(StringConverterFactory.create());
        return builder.build().create(serviceClass);
    }

    /**
     * The double null check keeps a single client if this is called again. The 10 MB disk cache
     * lives in HttpCache under the app cache dir, and logging level NONE means the logging
     * interceptor writes nothing.
     */
    private static void initClient(){
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        if (httpClient == null) {
            synchronized (RetrofitClient.class) {
                if (httpClient == null) {
                    File cacheDir = new File(AppContext.getContext().getCacheDir(), "HttpCache");
                    Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
                    httpClient = new OkHttpClient.Builder()
                            .cache(cache)
                            .addInterceptor(loggingInterceptor)
                            .addNetworkInterceptor(new CacheInterceptor())
                            .retryOnConnectionFailure(true)
                            .connectTimeout(30, TimeUnit.SECONDS)  //设置连接超时时间为30s
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor())
                            .build();
                }
            }
        }
    }

    /**
     * Adds fixed app headers, then header s: the MD5 of the timestamp, a fixed string, version,
     * channel, city, user id and device id joined in that order. The same timestamp goes out in
     * header t.
     */
    private static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            builder.header("User-Agent", getUserAgent());
            String timestamp = "" + System.currentTimeMillis();
            builder.header("t", timestamp);
            builder.header("o", "Android");
            builder.header("a", "ustv");
            builder.header("v", appVersion);
            // CityCache may return "" and start an IP lookup. The signature uses the raw city,
            // while header n carries the URL-encoded form.
            String city = CityCache.getCity();
            builder.header("n", URLEncoder.encode(city));
            builder.header("c", channel);
            // OkHttp's header() rejects null values, so user_id and token must be non-null here.
            String userId = CurrentUser.getInstance().user_id;
            builder.header("u", userId);
            builder.header("token", CurrentUser.getInstance().token);
            builder.header("d", deviceId);
            builder.header("s", Md5Util.md5String(timestamp + "Androidai4ustv" + appVersion + channel + city + userId + deviceId));
            Request request = builder.build();
            return chain.proceed(request);
        }
    }

    /**
     * Registered as a network interceptor. Online, it forces the network and rewrites the response
     * to max-age=0; offline, it forces the cache and marks the response usable up to 86 400 s (one
     * day) stale.
     */
    private static class CacheInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            boolean networkAvailable = NetworkUtil.isNetworkAvailable();
            if (networkAvailable) {
              request = request
                      .newBuilder()
                      .cacheControl(CacheControl.FORCE_NETWORK)
                      .build();
            } else {
              request = request
                      .newBuilder()
                      .cacheControl(CacheControl.FORCE_CACHE)
                      .build();
            }

            Response originalResponse = chain.proceed(request);
            // The network state is read again after the call, because it may have changed while
            // the request was in flight.
            networkAvailable = NetworkUtil.isNetworkAvailable();
            if (networkAvailable) {
              return originalResponse
                  .newBuilder()
                  .removeHeader("Pragma")
                  .header("Cache-Control", "public, max-age=" + 0)
                  .build();
            } else {
              int maxStale = 60 * 60 * 24;
              return originalResponse
                  .newBuilder()
                  .removeHeader("Pragma")
                  .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                  .build();
            }
        }
    }
}

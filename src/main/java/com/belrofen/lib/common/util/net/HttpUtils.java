/*
 * Runs synchronous OkHttp requests and returns the response body as text. execute adds headers
 * from a JSON object to the builder and sends the request through one of two lazily built clients,
 * one with a persistent cookie store and one without. It reads 200 and 206 bodies, runs itself
 * again on redirects, and returns an empty string on other statuses or on I/O failure. Both
 * clients share a single disk cache.
 */
package com.belrofen.lib.common.util.net;

import android.text.TextUtils;

import com.belrofen.lib.common.util.AppContext;
import com.belrofen.lib.common.util.PicUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http 请求工具类.
 *
 */
public class HttpUtils {

    /**
     * Built once by getClient(true); keeps cookies through CookieStore.
     */
    private static OkHttpClient cookieClient;

    private static OkHttpClient plainClient;

    /**
     * The one cache both clients use: two caches on the same directory would spoil each other's
     * journal and entries.
     */
    private static Cache cache;

    private HttpUtils() {
    }

    /**
     * 处理http/https请求.
     *
     * @param request   http请求
     * @param headers   http请求头
     * @param withCookies
     * @param buffered
     * @return
     */
    public static String execute(Request.Builder request, String headers, boolean withCookies, boolean buffered) {
        // headers is a JSON object string, and each key becomes a header. On malformed JSON the
        // error is logged, and any headers added before it stay on the builder.
        if (!TextUtils.isEmpty(headers)) {
            try {
                JSONObject headersObject = new JSONObject(headers);
                Iterator<String> itHeaders = headersObject.keys();
                while (itHeaders.hasNext()) {
                    // 有可能User-Agent也在header中，这里直接替换
                    String name = itHeaders.next();
                    // addHeader appends, so an existing User-Agent is removed first; the JSON
                    // value then replaces it instead of sitting beside it.
                    if ("User-Agent".equalsIgnoreCase(name)) {
                        request.removeHeader("User-Agent");
                    }

                    request.addHeader(name, headersObject.getString(name));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Request r = request.build();
        Response response = null;
        InputStream is;
        String text = "";
        try {
            OkHttpClient client = getClient(withCookies);
            Call call = client.newCall(r);
            response = call.execute();
            int code = response.code();
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_PARTIAL:
                    is = response.body().byteStream();
                    byte[] buf = new byte[4096];
                    int read;
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    // The whole body is read into memory in 4 KB chunks. toString() decodes it
                    // with the platform default charset.
                    while ((read = is.read(buf)) != -1) {
                        bout.write(buf, 0, read);
                    }
                    // When buffered is set, the result is a JSON object whose b holds the body and
                    // whose h holds the response headers as OkHttp's one-per-line text.
                    if (buffered) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("b", bout.toString());
                            obj.put("h", response.headers().toString());
                            text = obj.toString();
                        } catch (JSONException e) {
                            text = bout.toString();
                        }
                    } else {
                        text = bout.toString();
                    }
                    bout.close();
                    PicUtils.close(is);
                    return text;
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307:
                    String locationUrl = response.header("Location");
                    // The same builder is reused with only its URL changed, so headers added
                    // earlier carry over, and null headers skip adding them again. The finally
                    // block closes the current response after the nested call returns.
                    return execute(request.url(locationUrl), null, withCookies, buffered);
                default:
                    // Any other status returns the empty string, the same as an IOException.
                    return text;
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed whatever the status, and when the read fails, so that its connection returns
            // to the pool.
            if (response != null) {
                response.close();
            }
        }
        return text;
    }


    public static Cache createCache() {
        File dir = new File(AppContext.get().getCacheDir(), "parsecache");
        // 10 * 1024 * 1024 = 10,485,760 bytes, kept in the parsecache folder under the app cache
        // directory.
        return new Cache(dir, 10 * 1024 * 1024);
    }

    private static OkHttpClient createClient(boolean withCookies) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // createClient runs only inside getClient's lock, so the cache is made once and both
        // clients get the same instance.
        if (cache == null) {
            cache = createCache();
        }
        builder.cache(cache);
        CookieJar cookieJar = CookieJar.NO_COOKIES;
        if (withCookies) {
            cookieJar = new CookieJar() {
                private final CookieStore store = new CookieStore(AppContext.get());

                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    for (Cookie cookie : cookies) {
                        store.save(url, cookie);
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> cookies = store.load(url);
                    // A store miss is returned as an empty list rather than null.
                    return cookies == null ? new ArrayList<Cookie>() : cookies;
                }
            };
        }
        builder.cookieJar(cookieJar);

        return builder.build();
    }


    public static OkHttpClient getClient(boolean withCookies) {
        // Double-checked creation: the unlocked null test skips locking once a client is built,
        // and the test inside the lock stops two threads from each creating a client of the same
        // kind.
        if (withCookies) {
            if (cookieClient == null) {
                synchronized (HttpUtils.class) {
                    if (cookieClient == null) {
                        cookieClient = createClient(withCookies);
                    }
                }
            }
            return cookieClient;
        } else {
            if (plainClient == null) {
                synchronized (HttpUtils.class) {
                    if (plainClient == null) {
                        plainClient = createClient(withCookies);
                    }
                }
            }
            return plainClient;
        }
    }
}

/*
 * Persists OkHttp cookies in the private "cookie_store" preferences and returns the ones that
 * still apply to a url. Each entry's key is the cookie name, domain and path, so a later cookie
 * with the same three replaces the earlier one. load parses every entry on each call.
 */
package com.belrofen.lib.common.util.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept in a preference file, each as its origin url and Set-Cookie text.
 */
public class CookieStore {
    private final SharedPreferences prefs;

    public CookieStore(Context context) {
        prefs = context.getSharedPreferences("cookie_store", Context.MODE_PRIVATE);
    }

    public void save(HttpUrl url, Cookie cookie) {
        // For name "sid", domain "host" and path "/", the key is "sid@host/".
        String key = cookie.name() + "@" + cookie.domain() + cookie.path();
        // An already expired cookie removes the stored entry, which is how a server deletes a
        // cookie.
        if (cookie.expiresAt() < System.currentTimeMillis()) {
            prefs.edit().remove(key).apply();
        } else {
            // The origin url goes first because Cookie.parse needs a url to read the text back.
            prefs.edit().putString(key, url + "\n" + cookie).apply();
        }
    }

    public List<Cookie> load(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] parts = String.valueOf(entry.getValue()).split("\n", 2);
            HttpUrl origin = HttpUrl.parse(parts[0]);
            // Entries without a newline, or whose url or cookie text won't parse, are skipped.
            Cookie cookie = origin == null || parts.length < 2 ? null : Cookie.parse(origin, parts[1]);
            // A cookie that expires while stored is left out here, though its entry stays in the
            // file.
            if (cookie != null && cookie.expiresAt() >= System.currentTimeMillis() && cookie.matches(url)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}

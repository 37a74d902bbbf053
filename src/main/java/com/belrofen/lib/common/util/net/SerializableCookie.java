package com.belrofen.lib.common.util.net;

import java.io.Serializable;

import okhttp3.Cookie;

/**
 * A Serializable wrapper for okhttp3.Cookie
 */
public class SerializableCookie implements Serializable {
    private final transient Cookie cookie;
    private transient Cookie clientCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * clientCookie wins when set. Both fields are transient, so default serialization writes
     * neither.
     */
    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }
}

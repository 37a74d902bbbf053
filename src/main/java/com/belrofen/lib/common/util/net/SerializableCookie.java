/*
 * Makes an OkHttp Cookie storable through Java serialization by writing its fields by hand.
 * writeObject writes the name, value, persistent flag, expiry, domain, host-only flag, path,
 * secure flag and http-only flag, in that order. readObject must read them back in the same order
 * to rebuild a Cookie into clientCookie.
 */
package com.belrofen.lib.common.util.net;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * A Serializable wrapper for okhttp3.Cookie
 */
public class SerializableCookie implements Serializable {
    /**
     * Because the field is transient it is not restored, so after deserialization it is null and
     * only clientCookie holds the cookie.
     */
    private final transient Cookie cookie;
    private transient Cookie clientCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    /**
     * clientCookie wins when set. Both fields are transient: writeObject writes the cookie's
     * fields, and readObject builds clientCookie from them.
     */
    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        Cookie c = getCookie();
        out.writeObject(c.name());
        out.writeObject(c.value());
        out.writeBoolean(c.persistent());
        out.writeLong(c.expiresAt());
        out.writeObject(c.domain());
        out.writeBoolean(c.hostOnly());
        out.writeObject(c.path());
        out.writeBoolean(c.secure());
        out.writeBoolean(c.httpOnly());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        Cookie.Builder builder = new Cookie.Builder()
                .name((String) in.readObject())
                .value((String) in.readObject());
        boolean persistent = in.readBoolean();
        long expiresAt = in.readLong();
        // For a session cookie the stored expiry is dropped, so the builder keeps its default and
        // the rebuilt cookie stays non-persistent.
        if (persistent) {
            builder.expiresAt(expiresAt);
        }
        String domain = (String) in.readObject();
        // The host-only flag chooses hostOnlyDomain over domain, so a cookie bound to its exact
        // host does not widen to subdomains.
        if (in.readBoolean()) {
            builder.hostOnlyDomain(domain);
        } else {
            builder.domain(domain);
        }
        builder.path((String) in.readObject());
        if (in.readBoolean()) {
            builder.secure();
        }
        if (in.readBoolean()) {
            builder.httpOnly();
        }
        clientCookie = builder.build();
    }
}

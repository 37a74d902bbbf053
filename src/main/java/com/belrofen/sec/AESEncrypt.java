/*
 * Declares native entry points in the JNIEncrypt library that initialize, check a signature,
 * encode and decode strings, and return strings from drowssap and drowssap_js; each takes an
 * Object argument.
 */
package com.belrofen.sec;

import androidx.annotation.Keep;

@Keep
public class AESEncrypt {

    static {

        // Loading happens in the static initializer, so the library is in place before any native
        // method can run.
        System.loadLibrary("JNIEncrypt");
    }

    @Keep
    public static native boolean init(Object object);

    @Keep
    public static native int checkSignature(Object object);

    @Keep
    public static native String encode(Object object, String content);

    @Keep
    public static native String decode(Object object, String content);

    @Keep
    public static native String drowssap(Object object);

    @Keep
    public static native String drowssap_js(Object object);
}

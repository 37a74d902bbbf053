package com.belrofen.lib.common.util;

import org.json.JSONObject;

public class JsonUtil {

    /**
     * A nested object or array comes back as its JSON text; a missing or null value gives the default.
     */
    public static String getString(JSONObject json, String key, String defaultValue) {
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? defaultValue : value.toString();
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }
}

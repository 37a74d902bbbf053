package com.belrofen.lib.common.util;

public class PrefsStore extends BasePreferences {

    PrefsStore(String fileName) {
        super(fileName);
    }

    public void putString(String key, String value) {
        // SharedPreferences takes null as "no value"; the store's putValue does not
        putValue(key, value == null ? "" : value);
    }

    public void putInt(String key, int value) {
        putValue(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putValue(key, value);
    }
}

package com.belrofen.lib.common.util;

public class PrefsStore extends BasePreferences {

    PrefsStore(String fileName) {
        super(fileName);
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }

    public void putInt(String key, int value) {
        putValue(key, value);
    }

    public void putBoolean(String key, boolean value) {
        putValue(key, value);
    }
}

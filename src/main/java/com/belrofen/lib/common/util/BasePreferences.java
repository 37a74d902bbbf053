package com.belrofen.lib.common.util;

/**
 * A named preference file read and written with the value's own type.
 */
public class BasePreferences extends PreferenceStore {

    protected BasePreferences(String fileName) {
        super(fileName);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        return (T) getValue(key, defaultValue);
    }

    public void put(String key, Object value) {
        putValue(key, value);
    }
}

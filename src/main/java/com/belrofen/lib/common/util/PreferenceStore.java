/*
 * Wraps one private SharedPreferences file, named by the constructor's domain. Reads go through
 * getValue, which picks the getter from the runtime type of the default, so the default decides
 * how a stored value is read. putValue chooses the editor method from the value's type in the same
 * way. Each write opens its own editor and finishes with apply() when reflection finds it, else
 * with commit().
 */
package com.belrofen.lib.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceStore {
    private SharedPreferences prefs;

    public PreferenceStore(String domain) {
	prefs = AppContext.get().getSharedPreferences(domain, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
	try {
	    // If the key holds another type, SharedPreferences throws ClassCastException. That and any
	    // other failure is logged, and the default is returned.
	    return (Integer) getValue(key, defaultValue);
	} catch (Exception e) {
	    e.printStackTrace();
	    return defaultValue;
	}
    }

    public Object getValue(String attrName, Object defaultValue) {
	if (defaultValue instanceof String) {
	    return prefs.getString(attrName, (String) defaultValue);
	} else if (defaultValue instanceof Integer) {
	    return prefs.getInt(attrName, (Integer) defaultValue);
	} else if (defaultValue instanceof Boolean) {
	    return prefs.getBoolean(attrName, (Boolean) defaultValue);
	} else if (defaultValue instanceof Float) {
	    return prefs.getFloat(attrName, (Float) defaultValue);
	} else if (defaultValue instanceof Long) {
	    return prefs.getLong(attrName, (Long) defaultValue);
	}
	// A null default, or one of an unsupported type, returns null without reading, and getString
	// then returns null.
	return null;
    }

    public String getString(String key, String defaultValue) {
	return (String) getValue(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
	try {
	    return (Boolean) getValue(key, defaultValue);
	} catch (Exception e) {
	    e.printStackTrace();
	    return defaultValue;
	}
    }

    public void putValue(String key, Object value) {
	SharedPreferences.Editor editor = prefs.edit();
	if (value instanceof String) {
	    String stringValue = (String) value;
	    editor.putString(key, stringValue);
	} else if (value instanceof Integer) {
	    editor.putInt(key, (Integer) value);
	} else if (value instanceof Boolean) {
	    editor.putBoolean(key, (Boolean) value);
	} else if (value instanceof Float) {
	    editor.putFloat(key, (Float) value);
	} else if (value instanceof Long) {
	    editor.putLong(key, (Long) value);
	} else {
	    // Other types are stored as their toString() text, so they read back only as strings. The
	    // value must not be null.
	    String valueStr = value.toString();
	    editor.putString(key, valueStr);
	}
	EditorCompat.apply(editor);
    }

    private static class EditorCompat {
	/**
	 * Looked up once when the class loads; null when Editor has no apply() method.
	 */
	private static final Method applyMethod = findApplyMethod();

	private static Method findApplyMethod() {
	    try {
		Class clz = SharedPreferences.Editor.class;
		return clz.getMethod("apply");
	    } catch (NoSuchMethodException ex) {
	    }
	    return null;
	}

	public static void apply(SharedPreferences.Editor editor) {
	    try {
		if (applyMethod != null) {
		    applyMethod.invoke(editor);
		    return;
		}
	    } catch (IllegalArgumentException ignored) {
	    } catch (IllegalAccessException ignored) {
	    } catch (InvocationTargetException ignored) {
	    }
	    // Reached when apply() is absent or its reflective call throws; commit() writes
	    // synchronously.
	    editor.commit();
	}
    }
}

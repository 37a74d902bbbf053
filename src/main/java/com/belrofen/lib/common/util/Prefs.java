package com.belrofen.lib.common.util;

/**
 * The app's default preference file; all three accessors give the same store.
 */
public class Prefs {

    public static SpHelper getInstance() {
        return new SpHelper(AppContext.get().getPackageName() + "_preferences");
    }

    public static PrefsStore get() {
        return getInstance();
    }

    public static PrefsStore getDefault() {
        return getInstance();
    }
}

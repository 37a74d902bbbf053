/*
 * Gives the current clock time in the default locale, and TextUtils' empty check, which is true
 * for null or zero length.
 */
package com.belrofen.lib.common.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * The clock as "HH:mm".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}

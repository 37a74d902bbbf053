/*
 * Passes the count to NumberFormatter.formatCount and returns its text unchanged.
 */
package com.belrofen.lib.common.util;

public class NumberUtil {

    public static String format(int count) {
        return NumberFormatter.formatCount(count);
    }
}

/*
 * Passes n to NumberFormatter.toChinese and returns its text unchanged.
 */
package com.belrofen.lib.common.util;

public class NumberUtils {

    public static String toChineseNumber(int n) {
        return NumberFormatter.toChinese(n);
    }
}

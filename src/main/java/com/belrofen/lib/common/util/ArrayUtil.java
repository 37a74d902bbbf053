/*
 * Null-tolerant array checks: a null array counts as empty and has length 0.
 */
package com.belrofen.lib.common.util;

public class ArrayUtil {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    public static int getLength(Object[] array) {
        return array == null ? 0 : array.length;
    }
}

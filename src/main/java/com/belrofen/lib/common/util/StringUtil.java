package com.belrofen.lib.common.util;

import android.text.TextUtils;

public class StringUtil {

    /**
     * Plain text made safe for Html.fromHtml: special characters escaped, line breaks kept.
     */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return TextUtils.htmlEncode(text).replace("\n", "<br>");
    }
}

package com.belrofen.ustv.html;

import j.c.f.h_2;

public class HtmlFormatter {

    /**
     * rawHtml must be non-null, and "ds-" is removed everywhere, including inside text.
     */
    public static String format(String rawHtml) {
        rawHtml = rawHtml.replace("\\", "");
        rawHtml = rawHtml.replace("ds-", "");

        h_2 doc = j.c.a_2.a(rawHtml);

        // 给图片设置属性
        for (h_2 img : doc.f("img")) {
            img.a_7("width", "100%");
            img.a_7("height", "auto");
        }

        return doc.toString();
    }
}

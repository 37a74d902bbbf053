/*
 * Prepares article HTML for display by sizing every image to full width with automatic height.
 */
package com.belrofen.ustv.html;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

public class HtmlFormatter {

    public static String format(String rawHtml) {
        // Removes every backslash and every ds- substring anywhere in the text, not only inside
        // tags.
        rawHtml = rawHtml.replace("\\", "");
        rawHtml = rawHtml.replace("ds-", "");

        Element doc = Jsoup.parse(rawHtml);

        // 给图片设置属性
        for (Element img : doc.select("img")) {
            img.attr("width", "100%");
            img.attr("height", "auto");
        }

        // Jsoup wraps the input in html, head and body, so the result is a full document.
        return doc.toString();
    }
}

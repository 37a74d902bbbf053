/*
 * Formats numbers for display: it rounds to one decimal, writes counts compactly with k and kw
 * suffixes, and turns a positive int into Chinese numerals, digit by digit with place units.
 */
package com.belrofen.lib.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Function: 数字格式化
 */
public class NumberFormatter {

    /**
     * 保留一位小数
     * 
     * @param num
     * @return double
     */
    public static double formatOneDecimal(double num) {
	// Locale.US keeps the decimal point a dot, so Double.parseDouble can read the text back.
	// DecimalFormat rounds half-even, so 0.25 becomes 0.2.
	DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
	return Double.parseDouble(format.format(num));
    }

    /**
     * 格式化计数，保留一位小数
     * 
     * @param count
     * @return String
     */
    public static String formatCount(int count) {
	StringBuilder countStrBuilder = new StringBuilder();
	// The thresholds are strict, so 1000 prints as 1000. 12345 gives 12.345, which rounds to 12.3
	// and becomes 12.3k.
	if (count > 10000000) {
	    countStrBuilder.append(formatOneDecimal(count / 10000000.0)).append("kw");
	} else if (count > 1000) {
	    countStrBuilder.append(formatOneDecimal(count / 1000.0)).append("k");
	} else if (count > 0) {
	    countStrBuilder.append(count).append("");
	} else {
	    countStrBuilder.append("0");
	}
	return countStrBuilder.toString();
    }

    static final String[] DIGITS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

    static final String[] UNITS = { "", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千" };

    /**
     * 把阿拉伯数字转换为中文数字
     * 
     * @return String
     */
    public static String toChinese(int n) {
	String res = "";
	int unitPos = 0;
	// Zero or negative input gives an empty string. For 105 the loop builds one-hundred, zero-ten,
	// five, and the replacements reduce zero-ten to a single zero.
	while (n > 0) {
	    res = DIGITS[n % 10] + UNITS[unitPos] + res;
	    n = n / 10;
	    unitPos++;
	}
	return res.replaceAll("^一十", "十").replaceAll("零[千百十]", "零").replaceAll("零+万", "万").replaceAll("零+亿", "亿")
		.replaceAll("亿万", "亿零").replaceAll("零+", "零").replaceAll("零$", "");
    }
}

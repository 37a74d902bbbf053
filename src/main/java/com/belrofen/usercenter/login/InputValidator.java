/*
 * Static checks for phone numbers and passwords entered at login, plus an MD5 hash of the password
 * wrapped in fixed text.
 */
package com.belrofen.usercenter.login;

import android.text.TextUtils;

import com.belrofen.lib.common.util.Md5Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    private static boolean isPhoneNumber(final String number) {
        // find() matches anywhere in the string, but isValidPhone also requires exactly 11
        // characters, so 13800000000 passes while a 12-digit number with a leading 0 fails.
        Pattern pattern = Pattern.compile("0?(13|14|15|17|18)[0-9]{9}");
        Matcher matcher = pattern.matcher(number);
        return matcher.find();
    }

    public static String hashPassword(String password) {
        // The password sits between a fixed prefix and suffix before hashing, so the same input
        // always yields the same hash.
        final String Head = "demoapp";
        final String Tail = "sampleco";
        String str = Head + password + Tail;
        return Md5Util.md5String(str);
    }

    private static boolean containsChinese(final String str) {
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    public static boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.length() == 11 && isPhoneNumber(phone);
    }

    public static boolean isValidPassword(String password) {
        // Accepts 6 to 16 characters with no space and no ideograph in U+4E00 to U+9FA5, so
        // "abc12" fails on length while "abc123" passes.
        return !TextUtils.isEmpty(password) && !password.contains(" ") && password.length() > 5 && password.length() < 17 && !containsChinese(password);
    }
}

/*
 * Turns millisecond durations into clock text, and epoch times into calendar fields in the
 * device's default time zone. format drops any part of a second and adds an hours field only from
 * 3600 s on. Each getter reads its field from a fresh Calendar built by calendar.
 */
package com.belrofen.lib.common.util;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Locale;

public class TimeFormatter {

    /**
     * A duration in ms as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String format(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            // Trace: 3,725,000 ms → 3725 s → 1 h, 62 min wrapped to 2 by % 60, 5 s → "01:02:05".
            return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        // Below an hour no wrap is needed: 599,999 ms → 599 s → "09:59".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatTime(long ms) {
        return format(ms);
    }

    public static boolean isToday(long time) {
        return DateUtils.isToday(time);
    }

    /**
     * 1 = Monday ... 7 = Sunday.
     */
    public static int getDayOfWeek(long time) {
        int day = calendar(time).get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Monday as 2, so subtracting one and moving Sunday to 7
        // gives Monday 1 through Sunday 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    public static int getDayOfMonth(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /**
     * 1 - 12.
     */
    public static int getMonth(long time) {
        // Calendar months run 0 to 11, hence the +1.
        return calendar(time).get(Calendar.MONTH) + 1;
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}

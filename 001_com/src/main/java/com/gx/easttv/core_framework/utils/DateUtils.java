/*
 * Formats millisecond times and dates as text in the device's default locale and time zone, and
 * tells whether two times fall on the same calendar day. Every format overload funnels into
 * formatDate, which alone checks for null and builds the formatter, while the isSameDay overloads
 * funnel into the Date version. No state is kept between calls.
 */
package com.gx.easttv.core_framework.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device's time zone and calendar-day comparisons.
 */
public class DateUtils {
    /**
     * Each constant builds on the one before, all in long arithmetic; DAY_IN_MILLIS works out to
     * 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long SECOND_IN_MILLIS = 1000L;
    public static final long MINUTE_IN_MILLIS = 60 * SECOND_IN_MILLIS;
    public static final long HOUR_IN_MILLIS = 60 * MINUTE_IN_MILLIS;
    public static final long DAY_IN_MILLIS = 24 * HOUR_IN_MILLIS;
    /** The pattern of {@link #formatTime(long)}. */
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    protected DateUtils() {
    }

    /** The date in the pattern, e.g. "yyyy-MM-dd"; "" for a null date or pattern. */
    public static String formatDate(Date date, String pattern) {
        if (date == null || pattern == null) {
            return "";
        }
        // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, from
        // being shared across threads; a malformed pattern makes its constructor throw
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The date in the pattern. */
    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /** The time in milliseconds in the pattern. */
    public static String format(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /** The time given as text in milliseconds in the pattern; "" for text that is no number. */
    public static String format(String millis, String pattern) {
        long time = com.gx.easttv.core_framework.utils.lang.NumberParser.parseLong(millis, -1L);
        // The fallback -1 and any other parsed value below zero give "", so a time before 1970
        // written as text never formats.
        return time < 0 ? "" : format(time, pattern);
    }

    /** The time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        return format(millis, TIME_PATTERN);
    }

    /** Same as {@link #format(long, String)}. */
    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    /** The time in milliseconds as a date. */
    public static Date getDate(long millis) {
        return new Date(millis);
    }

    /** True when both dates fall on the same calendar day; false when either is null. */
    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        // Calendar.getInstance uses the default time zone, so 23:30 and 00:10 the next morning are
        // only 40 minutes apart but still different days.
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // Year and day of year are both compared because the day number alone repeats each year: 1
        // January 2023 and 1 January 2024 are both day 1 but are not the same day.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** True when both times fall on the same calendar day. */
    public static boolean isSameDay(long a, long b) {
        return isSameDay(new Date(a), new Date(b));
    }

    /** True when the time falls on today. */
    public static boolean isSameDay(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    /** The hour of the day now, 0 to 23. */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}

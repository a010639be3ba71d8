/*
 * Formats epoch milliseconds as local-time strings: a date key for grouping data by day and a full
 * timestamp for display.
 */
package com.peltebex.ble.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * describe: 日期格式化工具
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * 某一时刻所在的日期，格式 yyyy-MM-dd（本地时区），用来按天归并数据
     */
    public static String getDate(long timeInMillis) {
        // Builds a new formatter on every call because SimpleDateFormat is not thread-safe; two
        // instants on the same local day give the same key.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * 某一时刻的可读时间，格式 yyyy-MM-dd HH:mm:ss（本地时区）
     */
    public static String formatTime(long timeInMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeInMillis));
    }
}

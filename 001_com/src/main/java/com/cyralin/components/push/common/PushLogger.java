/*
 * Wraps android.util.Log behind one process-wide switch and a shared default tag. Each level has a
 * tag-less overload that passes the current TAG to the tagged overload. The tagged overload writes
 * only while enabled is true. configure and setEnabled change that state, and because enabled
 * starts false, calls made before either of them log nothing.
 */
package com.cyralin.components.push.common;

import android.util.Log;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.my.sdk.stpush.open.Tag;

/**
 * Description: 组件--消息推送--基础组件--全局定义--日志工具类描述<br>
 * 对原生的android.util.Log的封装:<br>
 * 1.统一默认TAG<br>
 * 2.支持动态开启或者关闭Log<br>
 */
public class PushLogger {
    //基础Log
    public static String TAG = "PushLogger";
    //Log是否可用
    private static boolean enabled;

    /**
     * 设置log是否可用
     *
     * @param isEnabled
     */
    public static void setEnabled(boolean isEnabled) {
        // Keeps the current TAG and only flips the switch.
        configure(TAG, isEnabled);
    }

    /**
     * 配置log
     *
     * @param tag
     * @param isEnabled
     */
    public static void configure(String tag, boolean isEnabled) {
        // TAG is public and mutable, so the tag-less overloads use whatever value it holds at the
        // moment they run.
        TAG = tag;
        enabled = isEnabled;
    }

    /**
     * 获取log可用状态
     *
     * @return
     */
    public static boolean isEnabled() {
        return enabled;
    }
    //===================================Verbose===================================

    public static void verbose(String msg) {
        verbose(TAG, msg);
    }

    /**
     * Send a {@linkplain Log#VERBOSE} log message.
     *
     * @param tag
     * @param msg
     */
    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
    }

    //===================================Debug===================================

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    //===================================Information===================================

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    //===================================Warning===================================

    public static void warn(String msg) {
        warn(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    //===================================Error===================================

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    //===================================Exception===================================

    public static void logException(Throwable t) {
        // Prints to the standard error stream instead of Log, and only while logging is on; a null
        // throwable is ignored.
        if (enabled && t != null)
            t.printStackTrace();
    }

    /**
     * Joins each tag's name with a trailing newline, so names a and b give "a\nb\n" and an empty
     * array gives an empty string. Input that isNull reports as missing yields null.
     */
    public static String formatTags(Tag[] tags) {
        if (ObjectUtils.isNull(tags))
            return null;
        int len = tags.length;
        String logBuilder = "";
        for (int i = 0; i < len; i++)
            logBuilder += tags[i].getName() + "\n";
        return logBuilder;
    }

}

/*
 * Wraps android.util.Log and System.out so that nothing is written unless setEnabled(true) has
 * been called. Every level method first splits the message into segments of at most 3000
 * characters with splitMessage, then logs each segment under the same tag. The WithCaller variants
 * derive the tag from the stack: callerElement finds the frame that called into LogUtil, and
 * callerTag formats it as class, method and line, optionally prefixed by tagPrefix. The flag and
 * the prefix are plain static fields shared by all threads.
 */
package com.peltebex.ble.sdk.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：代理 Log 打印
 */
public class LogUtil
{
    /**
     * When non-null, caller tags become prefix + "--->" + location. Methods that take an explicit
     * tag ignore it.
     */
    public static String tagPrefix;
    /**
     * Log information format: class name, method name, line number
     */
    public static String LOG_FORMAT = "%s.%s:L%d";

    /**
     * False by default, so all output stays off until setEnabled(true) is called.
     */
    private static boolean enabled;
    // 单条日志的最大分段长度
    private static final int MAX_SEGMENT_LENGTH = 3000;


    private LogUtil()
    {
    }

    public static final void setEnabled(boolean enabled)
    {
        LogUtil.enabled = enabled;
    }

    public static final boolean isEnabled()
    {
        return LogUtil.enabled;
    }

    /**
     * Returns "" whenever the caller frame, its class name or its method name cannot be found.
     */
    private static String callerTag()
    {
        StackTraceElement caller = callerElement();
        if (CommonUtil.isNull(caller)){
            return "";
        }

        // The name is cut after its last dot, so "com.peltebex.ble.sdk.helper.ServiceHelper"
        // becomes "ServiceHelper". A name with no dot stays whole because lastIndexOf returns -1.
        String cName = caller.getClassName();
        if (CommonUtil.isEmpty(cName)){
            return "";
        }
        //缩短类名
        cName = cName.substring(cName.lastIndexOf(".") + 1);
        if (CommonUtil.isEmpty(cName)){
            return "";
        }

        String methodName = caller.getMethodName();
        if (CommonUtil.isEmpty(methodName)){
            return "";
        }

        int lineNumber = caller.getLineNumber();

        String location = String.format(LOG_FORMAT, cName, methodName, lineNumber);
        String result = location;
        if (tagPrefix != null) {
            result = tagPrefix + "--->" + location;
        }

        return result;
    }

    private static StackTraceElement callerElement()
    {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (CommonUtil.isArrayEmpty(stackTrace)){
            return null;
        }

        // The trace lists the innermost frames first, so LogUtil's own frames come before the
        // caller's. The first non-LogUtil frame that directly follows a LogUtil frame is the code
        // that called the logger.
        boolean logCall = false;

        for (StackTraceElement e: stackTrace) {
            if (CommonUtil.isNull(e)){
                continue;
            }
            boolean currentIsLog = e.getClassName().equals(LogUtil.class.getName());
            // Frames before the first LogUtil frame, such as the getStackTrace call itself, are
            // skipped because logCall is still false there.
            if (logCall && !currentIsLog) return e;
            logCall = currentIsLog;
        }

        // Null when no non-LogUtil frame follows a LogUtil frame.
        return null;
    }

    public static void printLine(String tag)
    {
        if (enabled) {
            List<String> strings = splitMessage(tag);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    // Printed to System.out rather than Log, with each segment prefixed by the
                    // caller tag and a colon.
                    System.out.println(callerTag() + ":" + str);
                }
            }
        }
    }

    public static void printStackTrace(Throwable throwable)
    {
        if (enabled) {
            // Writes the throwable's trace to standard error, with no tag and no splitting.
            throwable.printStackTrace();
        }
    }

    public static void verboseWithCaller(String message)
    {
        if (enabled) {
            verbose(callerTag(), message);
        }
    }

    public static void verbose(String tag, String message)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    Log.v(tag, str);
                }
            }
        }
    }

    public static void verboseWithCallerTrace(String message, Throwable tr)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    // The caller tag is recomputed for each segment here, and it still resolves to
                    // the same caller frame.
                    Log.v(callerTag(), str, tr);
                }
            }
        }
    }

    public static void infoWithCaller(String message)
    {
        // The tag is built from the stack before info checks enabled, so this stack walk happens
        // even with logging off.
        info(callerTag(), message);
    }

    public static void info(String tag, String message)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    Log.i(tag, str);
                }
            }
        }
    }

    public static void infoWithCallerTrace(String message, Throwable tr)
    {
        infoTrace(callerTag(), message, tr);
    }

    public static void infoTrace(String tag, String message, Throwable tr)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    // The throwable is attached to every segment, so a split message repeats the
                    // trace once per segment.
                    Log.i(tag, str, tr);
                }
            }
        }
    }

    public static void debugWithCaller(String message)
    {
        debug(callerTag(), message);
    }

    public static void debug(String tag, String message)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    Log.d(tag, str);
                }
            }
        }
    }

    public static void debugWithCallerTrace(String message, Throwable tr)
    {
        debugTrace(callerTag(), message, tr);
    }

    public static void debugTrace(String tag, String message, Throwable tr)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    Log.d(tag, str, tr);
                }
            }
        }
    }

    public static void warnWithCaller(String message)
    {
        warn(callerTag(), message);
    }

    public static void warn(String tag, String message)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    Log.w(tag, str);
                }
            }
        }
    }

    public static void warnThrowable(Throwable tr)
    {
        if (enabled) {
            // Logs only the throwable, with no message text.
            Log.w(callerTag(), tr);
        }
    }

    public static void warnWithCallerTrace(String message, Throwable tr)
    {
        warnTrace(callerTag(), message, tr);
    }

    public static void warnTrace(String tag, String message, Throwable tr)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    Log.w(tag, str, tr);
                }
            }
        }
    }

    public static void errorWithCaller(String message)
    {
        error(callerTag(), message);
    }

    public static void error(String tag, String message)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    Log.e(tag, str);
                }
            }
        }
    }

    public static void errorWithCallerTrace(String message, Throwable tr)
    {
        errorTrace(callerTag(), message, tr);
    }

    public static void errorTrace(String tag, String message, Throwable tr)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    Log.e(tag, str, tr);
                }
            }
        }
    }

    public static void wtfWithCaller(String message)
    {
        wtf(callerTag(), message);
    }

    public static void wtf(String tag, String message)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    Log.wtf(tag, str);
                }
            }
        }
    }

    public static void wtfThrowable(Throwable tr)
    {
        if (enabled) {
            Log.wtf(callerTag(), tr);
        }
    }

    public static void wtfWithCallerTrace(String message, Throwable tr)
    {
        wtfTrace(callerTag(), message, tr);
    }

    public static void wtfTrace(String tag, String message, Throwable tr)
    {
        if (enabled) {
            List<String> strings = splitMessage(message);
            if (CommonUtil.isNotEmpty(strings)) {
                for (String str : strings) {
                    Log.wtf(tag, str, tr);
                }
            }
        }
    }

    /**
     * 把过长的信息分割
     *
     * @param message 需要输出的log信息
     */
    private static List<String> splitMessage(String message)
    {
        // Splits from the front, so a 7000-character message yields segments of 3000, 3000 and
        // 1000. An empty message yields an empty list, so nothing is logged.
        List<String> result = new ArrayList<>();

        String subString = null;
        // message is reassigned to the remaining tail on each pass, so the loop ends once at most
        // 3000 characters remain.
        while (message.length() > MAX_SEGMENT_LENGTH) {
            subString = message.substring(0, MAX_SEGMENT_LENGTH);
            result.add(subString);

            message = message.substring(MAX_SEGMENT_LENGTH);
        }

        // The remainder here is empty only when the original message was empty; otherwise 1 to
        // 3000 characters are left, and 6000 characters give exactly two segments.
        if (CommonUtil.isNotEmpty(message)) {
            result.add(message);
        }

        return result;
    }
}

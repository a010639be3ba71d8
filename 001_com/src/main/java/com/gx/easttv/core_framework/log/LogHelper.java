package com.gx.easttv.core_framework.log;

import android.util.Log;

import com.gx.easttv.core_framework.log.api.LogPrinter2;
import com.gx.easttv.core_framework.log.api.LogWriter;

/**
 * The framework's log. Messages of any type (text, objects, exceptions) go to the printer set with
 * {@link #setLogging(LogPrinter2, LogWriter)}, or else to android.util.Log under the tag, at or
 * above the level, with the thread and caller when asked. The settings are changed through
 * {@link #getLogWriter()}.
 */
public class LogHelper {
    private static final Settings SETTINGS = new Settings();
    private static LogPrinter2 printer;
    private static LogWriter writer = SETTINGS;

    protected LogHelper() {
    }

    /**
     * Sets the printer and the settings holder; a null printer goes back to android.util.Log and a
     * null writer to the built-in settings.
     */
    public static synchronized void setLogging(LogPrinter2 logPrinter, LogWriter logWriter) {
        printer = logPrinter;
        writer = logWriter == null ? SETTINGS : logWriter;
    }

    /** The settings of the log output. */
    public static synchronized LogWriter getLogWriter() {
        return writer;
    }

    private static String text(Object message) {
        if (message instanceof Throwable) {
            return Log.getStackTraceString((Throwable) message);
        }
        String text = String.valueOf(message);
        if (SETTINGS.threadInfo) {
            text = "[" + Thread.currentThread().getName() + "] " + text;
        }
        if (SETTINGS.stackTrace) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            for (StackTraceElement element : trace) {
                if (!element.getClassName().startsWith(LogHelper.class.getName())) {
                    text = element.getClassName() + "." + element.getMethodName() + "("
                            + element.getFileName() + ":" + element.getLineNumber() + ") " + text;
                    break;
                }
            }
        }
        return text;
    }

    private static void print(int priority, Object message) {
        LogPrinter2 current = printer;
        if (current != null) {
            switch (priority) {
                case Log.VERBOSE:
                    current.v(message);
                    break;
                case Log.DEBUG:
                    current.d(message);
                    break;
                case Log.INFO:
                    current.i(message);
                    break;
                case Log.WARN:
                    current.w(message);
                    break;
                default:
                    current.e(message);
                    break;
            }
            return;
        }
        if (!SETTINGS.enabled || priority - 1 < SETTINGS.level) {
            return;
        }
        Log.println(priority, SETTINGS.tag, text(message));
    }

    /** Logs an error. */
    public static void e(Object message) {
        print(Log.ERROR, message);
    }

    /** Logs an error under its own tag. */
    public static void e(String tag, Object message) {
        print(Log.ERROR, tag + ": " + text(message));
    }

    /** Same as {@link #e(Object)}. */
    public static void error(Object message) {
        print(Log.ERROR, message);
    }

    /** Same as {@link #e(Object)}. */
    public static void logError(Object message) {
        print(Log.ERROR, message);
    }

    /** Logs a warning. */
    public static void w(Object message) {
        print(Log.WARN, message);
    }

    /** Logs an info message. */
    public static void info(Object message) {
        print(Log.INFO, message);
    }

    /** Same as {@link #info(Object)}. */
    public static void log(Object message) {
        print(Log.INFO, message);
    }

    /** Same as {@link #info(Object)}. */
    public static void print(Object message) {
        print(Log.INFO, message);
    }

    /** Logs a debug message. */
    public static void d(Object message) {
        print(Log.DEBUG, message);
    }

    /** Same as {@link #d(Object)}. */
    public static void debug(Object message) {
        print(Log.DEBUG, message);
    }

    /** Same as {@link #d(Object)}. */
    public static void logDebug(Object message) {
        print(Log.DEBUG, message);
    }

    /** Logs a verbose message. */
    public static void verbose(Object message) {
        print(Log.VERBOSE, message);
    }

    /** The built-in settings: on, tag "LogHelper", from debug up, no thread or caller. */
    private static final class Settings implements LogWriter {
        volatile boolean enabled = true;
        volatile String tag = "LogHelper";
        volatile boolean threadInfo;
        volatile boolean stackTrace;
        volatile int level = Log.DEBUG - 1;

        @Override
        public LogWriter setDebugEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Override
        public LogWriter setTag(String tag) {
            this.tag = tag == null ? "LogHelper" : tag;
            return this;
        }

        @Override
        public LogWriter setThreadInfoEnabled(boolean enabled) {
            this.threadInfo = enabled;
            return this;
        }

        @Override
        public LogWriter setStackTraceEnabled(boolean enabled) {
            this.stackTrace = enabled;
            return this;
        }

        @Override
        public LogWriter setLevel(int level) {
            this.level = level;
            return this;
        }
    }
}

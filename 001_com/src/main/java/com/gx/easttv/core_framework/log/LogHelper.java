/*
 * Forwards log messages of any type to one replaceable printer, with several method names per
 * level that all reach the same printer call. The printer and the settings holder live in static
 * volatile fields, so a setLogging on one thread is seen by callers on every other thread.
 * setLogging is synchronized so that the two fields are replaced together. The default printer is
 * the Logger from the logutilsimpl package, not the Logger subclass of this class.
 */
package com.gx.easttv.core_framework.log;

import com.gx.easttv.core_framework.log.api.LogPrinter2;
import com.gx.easttv.core_framework.log.api.LogWriter;
import com.gx.easttv.core_framework.support.extra.logutilsimpl.LogConfigWrapper;
import com.gx.easttv.core_framework.support.extra.logutilsimpl.Logger;

/**
 * The framework's log. Messages of any type (text, objects, exceptions) go to the printer set with
 * {@link #setLogging(LogPrinter2, LogWriter)}; by default a {@link Logger} over android.util.Log,
 * whose settings ({@link LogConfigWrapper}) {@link #getLogWriter()} gives.
 */
public class LogHelper {
    private static volatile LogPrinter2 printer = new Logger();
    private static volatile LogWriter writer = LogConfigWrapper.getLogConfig();

    protected LogHelper() {
    }

    /**
     * Sets the printer and the settings holder; null goes back to the default Logger or its
     * settings.
     */
    public static synchronized void setLogging(LogPrinter2 logPrinter, LogWriter logWriter) {
        // Null restores a fresh default printer rather than leaving the field null, so the level
        // methods never call through a null printer.
        printer = logPrinter == null ? new Logger() : logPrinter;
        writer = logWriter == null ? LogConfigWrapper.getLogConfig() : logWriter;
    }

    /** The settings of the log output. */
    public static LogWriter getLogWriter() {
        return writer;
    }

    /** Logs an error. */
    public static void e(Object message) {
        printer.e(message);
    }

    /** Logs an error under its own tag. */
    public static void e(String tag, Object message) {
        // The tag is joined into the text because the printer takes a single argument. A Throwable
        // becomes its full stack trace, so e("Net", new IOException("x")) prints "Net:
        // java.io.IOException: x" followed by the frames. Any other object prints through string
        // concatenation, with null printed as "null".
        printer.e(tag + ": " + (message instanceof Throwable ? android.util.Log.getStackTraceString((Throwable) message) : message));
    }

    /** Same as {@link #e(Object)}. */
    public static void error(Object message) {
        printer.e(message);
    }

    /** Same as {@link #e(Object)}. */
    public static void logError(Object message) {
        printer.e(message);
    }

    /** Logs a warning. */
    public static void w(Object message) {
        printer.w(message);
    }

    /** Logs an info message. */
    public static void info(Object message) {
        printer.i(message);
    }

    /** Same as {@link #info(Object)}. */
    public static void log(Object message) {
        printer.i(message);
    }

    /** Same as {@link #info(Object)}. */
    public static void print(Object message) {
        printer.i(message);
    }

    /** Logs a debug message. */
    public static void d(Object message) {
        printer.d(message);
    }

    /** Same as {@link #d(Object)}. */
    public static void debug(Object message) {
        printer.d(message);
    }

    /** Same as {@link #d(Object)}. */
    public static void logDebug(Object message) {
        printer.d(message);
    }

    /** Logs a verbose message. */
    public static void verbose(Object message) {
        printer.v(message);
    }
}

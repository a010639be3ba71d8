/*
 * Sends every message through one private print method. That method reads the shared
 * LogConfigWrapper on each call, filters by switch and level, turns the message into text, then
 * optionally prefixes the caller's location and the thread name before writing with Log.println.
 * Because settings are read per call, changes take effect on the next message.
 */
package com.gx.easttv.core_framework.support.extra.logutilsimpl;

import android.util.Log;

import com.gx.easttv.core_framework.log.api.LogPrinter2;

/**
 * Prints log messages through android.util.Log as {@link LogConfigWrapper} says: nothing when off
 * or below the level (android.util.Log's numbers less one, so 1 is verbose and 2 debug), under the
 * tag, with the thread name and the calling method when asked. Exceptions print their stack trace.
 */
public class Logger implements LogPrinter2 {
    /**
     * Stack frames from this package prefix are skipped along with Logger itself, so the caller
     * found is the first frame outside the logging code.
     */
    private static final String LOG_PACKAGE = "com.gx.easttv.core_framework.log.";

    @Override
    public void v(Object message) {
        print(Log.VERBOSE, message);
    }

    @Override
    public void d(Object message) {
        print(Log.DEBUG, message);
    }

    @Override
    public void i(Object message) {
        print(Log.INFO, message);
    }

    @Override
    public void w(Object message) {
        print(Log.WARN, message);
    }

    @Override
    public void e(Object message) {
        print(Log.ERROR, message);
    }

    private void print(int priority, Object message) {
        LogConfigWrapper config = LogConfigWrapper.getLogConfig();
        // The message is dropped when logging is off or when priority minus one is below the
        // level. For example, ERROR (6) gives 5, which passes the default level of 2.
        if (!config.isDebugEnabled() || priority - 1 < config.getLevel()) {
            return;
        }
        // A Throwable is printed with its full stack trace; anything else goes through
        // String.valueOf, so null prints as "null".
        String text = message instanceof Throwable ? Log.getStackTraceString((Throwable) message)
                : String.valueOf(message);
        if (config.isStackTraceEnabled()) {
            // The Throwable is created only when the option is on, and it walks the current call
            // stack to find the first frame outside the logging code. If every frame is inside it,
            // no prefix is added.
            for (StackTraceElement element : new Throwable().getStackTrace()) {
                String name = element.getClassName();
                if (!name.equals(Logger.class.getName()) && !name.startsWith(LOG_PACKAGE)) {
                    text = name + "." + element.getMethodName() + "(" + element.getFileName() + ":"
                            + element.getLineNumber() + ") " + text;
                    break;
                }
            }
        }
        if (config.isThreadInfoEnabled()) {
            // The thread name is added after the caller location, so a line reads like "[main]
            // Cls.run(Cls.java:12) text".
            text = "[" + Thread.currentThread().getName() + "] " + text;
        }
        Log.println(priority, config.getTag(), text);
    }
}

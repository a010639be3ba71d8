package com.gx.easttv.core_framework.log.api;

/**
 * Prints log messages; set on {@link com.gx.easttv.core_framework.log.LogHelper} to replace its
 * default printing through android.util.Log.
 */
public interface LogPrinter2 {

    /** Prints a verbose message. */
    void v(Object message);

    /** Prints a debug message. */
    void d(Object message);

    /** Prints an info message. */
    void i(Object message);

    /** Prints a warning. */
    void w(Object message);

    /** Prints an error. */
    void e(Object message);
}

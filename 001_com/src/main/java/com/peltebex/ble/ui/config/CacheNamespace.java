/*
 * Lazily created process-wide holder of the preferences name suffix, which PrefHelper reads once
 * to name its file.
 */
package com.peltebex.ble.ui.config;

public class CacheNamespace {

    /**
     * Shared Preferences前缀
     */
    public static final String PREFIX = "com_peltebex_ble_ui_";

    /**
     * Shared Preferences后缀
     */
    private String suffix;

    private CacheNamespace() {
    }

    public static CacheNamespace getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the single instance for chaining; the suffix stays null until this is called.
     */
    public CacheNamespace setSuffix(String suffix) {
        this.suffix = suffix;
        return Holder.INSTANCE;
    }

    public String getSuffix() {
        return suffix;
    }


    /**
     * The JVM initialises the holder on the first getInstance call, which is thread-safe.
     */
    private static class Holder {
        private static final CacheNamespace INSTANCE = new CacheNamespace();
    }
}

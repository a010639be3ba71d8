/*
 * Holds the process-wide on/off state and builds the server URL for PushHttp. deliverPenetrateMsg
 * reads the state; STPushManager's init and its turn-on and turn-off calls write it.
 */
package com.my.sdk.stpush.common.inner;

/**
 * The push SDK's inner state in this process: whether push is on, and where its server is.
 */
public final class PushConfig {

    /** Push is on: messages are delivered to the app's intent service. */
    public static final int STATE_ON = 1;
    /** Push is off: messages are dropped. */
    public static final int STATE_OFF = 0;

    /**
     * Volatile because one thread writes it and others read it where messages are delivered.
     */
    private static volatile int state = STATE_ON;

    private PushConfig() {
    }

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }

    /**
     * The push server's base URL, built on the app's server setting (the system property
     * {@code luckycat.server}).
     */
    public static String getServerUrl() {
        // Read on every call, so a changed property applies to the next post. Paths such as
        // /register are appended after the /stpush base.
        return System.getProperty("luckycat.server", "http://localhost:8080") + "/stpush";
    }
}

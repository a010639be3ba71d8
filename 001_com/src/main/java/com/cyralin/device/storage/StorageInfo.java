/*
 * Keeps one process-wide record of SIM presence and operator code, read from TelephonyManager.
 * Calling start makes every getter call read again, and stop freezes the last values read. All
 * public methods share one lock, so a read and the value it returns never interleave with another
 * thread's read.
 */
package com.cyralin.device.storage;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * What the SIM card holds: whether one is inserted, and its operator code (MCC and MNC, e.g.
 * 46000), read when started and again on each read while started.
 */
public class StorageInfo {
    private static StorageInfo instance;

    private final Context context;
    private boolean started;
    /**
     * Before start is first called, the getters give "0" and 0.
     */
    private String info = "0";
    private int code;

    private StorageInfo(Context context) {
        // Holds the application context so the singleton keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized StorageInfo getInstance(Context context) {
        if (instance == null) {
            instance = new StorageInfo(context);
        }
        return instance;
    }

    public synchronized void start() {
        started = true;
        read();
    }

    public synchronized void stop() {
        started = false;
    }

    /**
     * "1" when a SIM card is inserted, "0" otherwise.
     */
    public synchronized String getInfo() {
        if (started) {
            read();
        }
        return info;
    }

    /**
     * The SIM operator code as a number, 0 when there is none.
     */
    public synchronized int getCode() {
        if (started) {
            read();
        }
        return code;
    }

    private void read() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            info = "0";
            code = 0;
            return;
        }
        int state = manager.getSimState();
        // Any other state, such as a card waiting for its PIN, gives "1".
        info = state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN ? "0" : "1";
        String operator = manager.getSimOperator();
        try {
            // Leading zeros are lost: "00101" parses to 101, and text that is not a number gives
            // 0.
            code = operator == null || operator.isEmpty() ? 0 : Integer.parseInt(operator);
        } catch (NumberFormatException e) {
            code = 0;
        }
    }
}

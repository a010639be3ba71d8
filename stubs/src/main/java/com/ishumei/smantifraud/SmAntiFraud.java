/* Stand-in for the ishumei device fingerprint SDK (not served). The fingerprint service is not
 * rebuilt: the device id is one made on this device at create and kept in the app's settings, so
 * it stays the same across starts. */
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device fingerprint: set up once with the organisation and channel, then read as an id.
 */
public class SmAntiFraud {
    private static final String PREFS_NAME = "smantifraud";
    private static final String DEVICE_ID_KEY = "device_id";
    private static String deviceId = "";
    private static SmOption option;

    /**
     * The organisation and channel the fingerprint is made for.
     */
    public static class SmOption {
        private String organization;
        private String channel;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getOrganization() {
            return organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }
    }

    /**
     * Sets up the fingerprint: reads the device's id, making and keeping one the first time.
     */
    public static synchronized boolean create(Context context, SmOption smOption) {
        if (context == null) {
            return false;
        }
        option = smOption;
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String saved = prefs.getString(DEVICE_ID_KEY, "");
        if (saved.isEmpty()) {
            saved = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(DEVICE_ID_KEY, saved).apply();
        }
        deviceId = saved;
        return true;
    }

    /**
     * The device id, or "" before create.
     */
    public static synchronized String getDeviceId() {
        return deviceId;
    }
}

/*
 * Keeps the last battery level, status and temperature reported by the system. register attaches a
 * receiver for battery broadcasts, the receiver copies values from each battery-changed intent,
 * and the getters turn them into strings. Values read before the first broadcast arrives are 0.
 */
package com.cyralin.device.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

public class BatteryMonitor {

    private static BatteryMonitor instance;
    private static final int TEMPERATURE_DIVISOR = 10;

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_NOT_CHARGING = 1;
    public static final int STATUS_CHARGING = 2;
    public static final int STATUS_FULL = 3;

    /**
     * Lets register and unregister be called repeatedly without registering twice or unregistering
     * a receiver that is not attached.
     */
    private boolean registered;
    private int level;
    private int temperature;
    private int status;
    private Context context;

    private BatteryMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The shared instance keeps the application context of whichever caller created it first, and
     * contexts passed later are ignored.
     */
    public static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(context);
                }
            }
        }
        return instance;
    }

    public void register() {
        if (!registered) {
            context.registerReceiver(receiver, createFilter());
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public String getLevel() {
        return String.valueOf(level);
    }

    public String getStatus() {//0未知 1未充电 2充电中 3已充满
        return mapStatus(status);
    }

    public String getTemperature() {
        // The temperature extra is in tenths of a degree Celsius, and integer division truncates,
        // so 372 becomes "37" and a missing value of -1 becomes "0".
        return String.valueOf(temperature / TEMPERATURE_DIVISOR);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter also admits low and okay broadcasts, but only battery-changed intents
            // update the fields, and an absent extra stores -1.
            if (!TextUtils.isEmpty(action) && action.equalsIgnoreCase(Intent.ACTION_BATTERY_CHANGED)) {
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            }
        }

    };

    /**
     * Not charging and discharging both map to 1, while unknown or any unlisted value, including
     * -1, maps to 0.
     */
    private String mapStatus(int battery_status) {
        int status = 0;
        switch (battery_status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                status = STATUS_CHARGING;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                status = STATUS_NOT_CHARGING;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                status = STATUS_FULL;
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            default:
                status = STATUS_UNKNOWN;
                break;
        }
        return String.valueOf(status);
    }

    private IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        return filter;
    }
}

package com.cyralin.device.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyralin.device.report.JsonReporter;

/**
 * Follows the active network while started: whether it is connected, metered, and its type;
 * each change of type is added to the event log.
 */
public class NetworkInfo2 {
    private static final NetworkInfo2 INSTANCE = new NetworkInfo2();

    private Context context;
    private boolean registered;
    private boolean connected;
    private boolean metered;
    private String networkType = "none";

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    private NetworkInfo2() {
    }

    public static NetworkInfo2 getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public synchronized void start(Context context) {
        if (registered || context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
        update();
    }

    public synchronized void stop() {
        if (!registered) {
            return;
        }
        context.unregisterReceiver(receiver);
        registered = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean isMetered() {
        return metered;
    }

    /**
     * "wifi", "mobile", "ethernet", "other" or "none".
     */
    public synchronized String getNetworkType() {
        return networkType;
    }

    @SuppressWarnings("deprecation")
    synchronized void update() {
        if (context == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        String type;
        if (info == null || !info.isConnected()) {
            connected = false;
            type = "none";
        } else {
            connected = true;
            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    type = "wifi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    type = "mobile";
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    type = "ethernet";
                    break;
                default:
                    type = "other";
                    break;
            }
        }
        metered = manager != null && connected && manager.isActiveNetworkMetered();
        if (!type.equals(networkType)) {
            networkType = type;
            JsonReporter.getInstance(context).addEvent("network", type);
        }
    }
}

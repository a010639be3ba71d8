/*
 * Listens for connectivity-change broadcasts and reports one of three string states to a single
 * listener: no network, wifi or mobile. The wifiConnected flag stops wifi from being reported
 * again while it stays connected. Any other state clears the flag, so no-network and mobile are
 * reported on every broadcast.
 */
package com.peltebex.luckycat.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrivik.core.common.util.CommonUtil;

/**
 * 检测网络变化的广播
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    public interface NetStateListener {
        void onStateChanged(String type);
    }

    public static final String TYPE_WIFI = "type_wifi";
    public static final String TYPE_MOBILE = "type_mobile";
    public static final String TYPE_NO_NET = "type_no_net";
    private NetStateListener listener;
    private boolean wifiConnected = false;

    /**
     * Drops the event when no listener is set or the state is blank.
     */
    private void notifyState(String state) {
        if (CommonUtil.isEmpty(listener)) return;
        if (CommonUtil.isBlank(state)) return;
        this.listener.onStateChanged(state);
    }

    public void setListener(NetStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(action)) return;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return;
        NetworkInfo info = manager.getActiveNetworkInfo();
        String state;
        // No active network, or one that is not connected, counts as no network and re-arms the
        // wifi report.
        if (info == null || !info.isConnected()) {
            this.wifiConnected = false;
            state = TYPE_NO_NET;
        } else if (info.getType() == 1) {
            if (this.wifiConnected) return;
            this.wifiConnected = true;
            state = TYPE_WIFI;
        } else {
            if (info.getType() != 0) return;
            this.wifiConnected = false;
            state = TYPE_MOBILE;
        }
        notifyState(state);
    }
}

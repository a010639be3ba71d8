/* Stand-in for the ShareInstall attribution SDK (a third-party service, not served here). The
 * real service matches a new install with the share link that led to it and hands back the
 * parameters carried by that link. No such service is reachable from this host, so every install
 * counts as one that no link led to, and its parameters are an empty JSON object. */
package com.sh.sdk.shareinstall;

import android.content.Context;

import com.sh.sdk.shareinstall.listener.AppGetInstallListener;

public class ShareInstall {

    private static final ShareInstall INSTANCE = new ShareInstall();

    private Context context;
    private String channel;
    private boolean macEnable;

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the SDK for the given channel. appKey may be null, as the app passes it.
     */
    public void init(Context context, String channel, String appKey) {
        this.context = context == null ? null : context.getApplicationContext();
        this.channel = channel;
    }

    /**
     * Whether the device's MAC address may be used for matching.
     */
    public void setMacEnable(boolean enable) {
        macEnable = enable;
    }

    /**
     * Hands the install parameters to the listener as JSON text.
     */
    public void getInstallParams(AppGetInstallListener listener) {
        if (listener != null) {
            listener.onGetInstallFinish("{}");
        }
    }
}

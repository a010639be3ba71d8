/*
 * Holds options the app sets, in a singleton created up front. STPushManager.init reads
 * isEnableMac once, so a change must come before init to affect the registration.
 */
package com.my.sdk.stpush;

/**
 * Options the app sets before it starts push.
 */
public class StPushConfig {

    private static final StPushConfig INSTANCE = new StPushConfig();

    /**
     * Volatile so that a value set on one thread is seen by init on another. The default is on.
     */
    private volatile boolean enableMac = true;

    private StPushConfig() {
    }

    public static StPushConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the SDK may read the device's MAC address (it goes with the device's registration).
     */
    public void setEnableMac(boolean enableMac) {
        this.enableMac = enableMac;
    }

    public boolean isEnableMac() {
        return enableMac;
    }
}

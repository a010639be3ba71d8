package com.peltebex.luckycat.business.statics.helper;

/**
 * The statistics switch: on once the app was opened through a tracked link (an SMS or
 * share-install link, or a push page link); the open-way report then names the link.
 */
public class StaticsSwitch {
    private static final StaticsSwitch INSTANCE = new StaticsSwitch();
    private volatile boolean enabled;

    private StaticsSwitch() {
    }

    public static StaticsSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

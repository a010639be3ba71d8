/*
 * Holds one process-wide, mutable event object whose public key, value and extra fields are
 * overwritten in place, so every caller of getInstance reads the latest write.
 */
package com.gx.easttv.core_framework.support.extra.components.bridge.event;

public final class BridgeEvent {

    private static BridgeEvent instance;

    public String key;
    public Object value;
    public Object extra;

    private BridgeEvent() {
    }

    public static BridgeEvent getInstance() {
        if (instance == null) {
            synchronized (BridgeEvent.class) {
                if (instance == null) {
                    instance = new BridgeEvent();
                }
            }
        }
        return instance;
    }

}

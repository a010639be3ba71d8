/*
 * Holds two process-wide flags as static volatile fields; both start false, and nothing here ever
 * resets them.
 */
package com.valnozo.sdk.config;

/**
 * Process-wide flags of the wake-up SDK.
 */
public final class GuardConsts {

    /** Set once the push SDK has started the wake-up SDK in this process. */
    public static volatile boolean isSDKInit = false;

    /** Set when another push channel's wake-up screen started this process. */
    public static volatile boolean isWakeByGt = false;

    private GuardConsts() {
    }
}

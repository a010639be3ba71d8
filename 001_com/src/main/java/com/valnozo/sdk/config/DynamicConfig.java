/*
 * Holds the config tag in one static volatile field, so a tag written on the SDK's worker thread
 * is seen by every other thread.
 */
package com.valnozo.sdk.config;

/**
 * What the wake-up SDK keeps from the server's config.
 */
public final class DynamicConfig {

    /** The tag of the config last received; sent with the next config request. */
    public static volatile String sdkConfigTag = "";

    private DynamicConfig() {
    }
}

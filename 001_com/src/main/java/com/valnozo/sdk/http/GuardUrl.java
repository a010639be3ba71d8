/*
 * Builds the SDK's endpoint URLs from the luckycat.server system property, with a local default
 * when it is unset. The property is read on every call, so a change takes effect for the next
 * request.
 */
package com.valnozo.sdk.http;

/**
 * The wake-up SDK's server addresses, built on the app's server setting (the system property
 * {@code luckycat.server}).
 */
public final class GuardUrl {

    private GuardUrl() {
    }

    private static String base() {
        return System.getProperty("luckycat.server", "http://localhost:8080") + "/guard";
    }

    /** Where the SDK asks for its config. */
    public static String getConfigServiceUrl() {
        return base() + "/config";
    }

    /** Where the SDK reports wake-ups. */
    public static String getFeedbackUrl() {
        return base() + "/feedback";
    }
}

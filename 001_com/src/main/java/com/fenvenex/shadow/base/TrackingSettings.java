package com.fenvenex.shadow.base;

/**
 * Tracking options the app may hand to the SDK's configuration; the SDK reports through the
 * configuration's Reporter.
 */
public interface TrackingSettings {
}

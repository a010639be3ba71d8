/*
 * The status change carries no data, so a receiver must find the current status elsewhere.
 */
package com.fenvenex.shadow.mediation.api;

/**
 * Hears what happens to an ad on screen: shown, clicked, closed, or its download status changed.
 */
public interface AdEventCallback {
    void onAdClosed();

    void onAdShown();

    void onAdClicked();

    void onAdStatusChanged();
}

/*
 * Three argument-free events for an interstitial: show, click and close.
 */
package com.fenvenex.shadow.mediation.api;

/**
 * Hears an interstitial ad shown, clicked and closed.
 */
public interface InterstitialListener {
    void onShow();

    void onClick();

    void onClose();
}

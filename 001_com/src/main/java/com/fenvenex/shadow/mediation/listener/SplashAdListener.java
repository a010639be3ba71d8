/*
 * Receives each lifecycle event of an open-screen ad, from show and exposure through click, skip,
 * dismissal, timeout or error.
 */
package com.fenvenex.shadow.mediation.listener;

/**
 * Hears an open-screen ad: shown and exposed, clicked, skipped or dismissed, timed out, failed.
 */
public interface SplashAdListener {
    void onAdDismissed();

    void onAdShow();

    void onAdSkip();

    void onAdClick();

    void onAdTimeout();

    void onAdError(String message);

    void onAdExposure();
}

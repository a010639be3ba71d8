package com.fenvenex.shadow.mediation.display.callback;

/**
 * The caller of a native ad's play, handed back when the ad's view is destroyed.
 */
public interface PlayCallback {
}

/*
 * Declares a single no-argument callback signalling that something has finished.
 */
package com.peltebex.luckycat.business.health.callback;

public interface FinishCallback {
    void finish();
}

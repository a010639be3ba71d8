package com.melrivik.core.common.refresh_load.callback;

/**
 * Told once the header or footer has finished showing the result of a refresh or load.
 */
public interface HintCallback {
    void onHintFinished();
}

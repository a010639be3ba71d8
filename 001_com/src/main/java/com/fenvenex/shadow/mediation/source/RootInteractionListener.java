/*
 * Stands between a material and whichever AdViewCallback is set at the moment. Every event is
 * passed to the current listener when there is one and dropped when there is none. A click is
 * first counted on the material, so clicks are counted even while no listener is set.
 */
package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdViewCallback;

/**
 * The interaction listener a material hands out: it counts the material's clicks and passes
 * every event on to the listener currently set.
 */
class RootInteractionListener implements AdViewCallback {
    private final Material material;
    /**
     * Volatile so a listener set on one thread is seen by events arriving on another; null means
     * events are dropped.
     */
    private volatile AdViewCallback listener;

    RootInteractionListener(Material material) {
        this.material = material;
    }

    void setListener(AdViewCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onLoad() {
        // Read once into a local so the null check and the call use the same listener even if
        // setListener runs between them.
        AdViewCallback current = listener;
        if (current != null) {
            current.onLoad();
        }
    }

    @Override
    public void onError() {
        AdViewCallback current = listener;
        if (current != null) {
            current.onError();
        }
    }

    @Override
    public void onClick() {
        // Counted before the null check, so a click with no listener still reaches the material's
        // count.
        material.increaseClickCount();
        AdViewCallback current = listener;
        if (current != null) {
            current.onClick();
        }
    }

    @Override
    public void onShow() {
        AdViewCallback current = listener;
        if (current != null) {
            current.onShow();
        }
    }

    @Override
    public void onClose() {
        AdViewCallback current = listener;
        if (current != null) {
            current.onClose();
        }
    }
}

/*
 * Lifecycle callbacks for an ad view: load, error, click, show and close.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdViewCallback {
    void onLoad();

    void onError();

    void onClick();

    void onShow();

    void onClose();
}

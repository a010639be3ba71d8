/*
 * Two-outcome callback: onComplete on success, onError with a message otherwise.
 */
package com.melrivik.core.app.sdk.listener;

public interface ResultCallback {

    void onComplete();

    void onError(String msg);

}

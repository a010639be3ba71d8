/*
 * Base callback for a request's lifecycle whose hooks all default to doing nothing, so subclasses
 * override only what they need.
 */
package com.gx.easttv.core_framework.common.listener;

public abstract class Listener {

    public void onStart() {
    }

    public void onSuccess(String response) {
    }

    public void onFailure(String... e) {
    }

    public void onCancel(String... e) {
    }

    public void onRetry(String... e) {
    }

}

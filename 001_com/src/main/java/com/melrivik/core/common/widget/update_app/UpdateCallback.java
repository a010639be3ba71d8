package com.melrivik.core.common.widget.update_app;

/**
 * How an update check goes: the app parses the server's answer and decides what to show.
 */
public abstract class UpdateCallback {

    /**
     * The version in the server's answer, or null when it names none to update to.
     */
    protected abstract UpdateApp parseJson(String json);

    /**
     * There is a new version.
     */
    protected abstract void hasNewApp(UpdateApp updateApp, UpdateAppManager updateAppManager);

    /**
     * There is none, or the check failed (with the reason).
     */
    protected void noNewApp(String msg) {
    }

    /**
     * The check starts.
     */
    protected void onBefore() {
    }

    /**
     * The check is over.
     */
    protected void onAfter() {
    }

    /**
     * An update is already downloading.
     */
    protected void onUpdating() {
    }
}

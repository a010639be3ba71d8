/*
 * Callback for an action that finishes with onAction or fails through onError.
 */
package com.peltebex.luckycat.business.manager.alibc.callback;

public interface AlibcActionListener extends AlibcErrorListener {
    void onAction();
}

/*
 * Single callback for errors from parsing, downloading or installing an update.
 */
package com.melrivik.core.common.widget.update_app.listener;

/**
 * Told of what went wrong during an update.
 */
public interface ExceptionHandler {
    void onException(Exception e);
}

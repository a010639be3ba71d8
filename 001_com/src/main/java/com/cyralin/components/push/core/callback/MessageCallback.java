package com.cyralin.components.push.core.callback;

import android.widget.RemoteViews;

/**
 * The app's answer to a pass-through message: the message to show, whether to show it in the
 * default style (true) or with contentView (false, when the app built one).
 */
public interface MessageCallback<T> {

    void onResult(T result, boolean fromServer, RemoteViews contentView);
}

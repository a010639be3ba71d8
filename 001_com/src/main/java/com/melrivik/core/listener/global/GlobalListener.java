/*
 * One method for each kind of event: plain and sticky events, each also with a Bundle of
 * parameters, and the pause, resume and destroy steps.
 */
package com.melrivik.core.listener.global;

import android.os.Bundle;

/**
 * Told of the events and page lifecycle steps that
 * {@link com.melrivik.core.common.event.GlobalEventDispatcher} posts.
 */
public interface GlobalListener {

    void onEvent(Object event);

    void onEventWithBundle(Object event, Bundle params);

    void onSticky(Object event);

    void onStickyWithBundle(Object object, Bundle params);

    void onPause(Object event);

    void onResume(Object event);

    void onDestroy(Object event);
}

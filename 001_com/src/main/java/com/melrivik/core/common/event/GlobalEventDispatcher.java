/*
 * Process-wide singleton that fans events out to registered GlobalListener objects. Each public
 * post method drops events that CommonUtil.isEmpty treats as empty, then hands the shared listener
 * list to a private dispatcher that runs one kind of callback (event, event with Bundle, sticky,
 * sticky with Bundle, pause, resume or destroy) on each non-empty listener in the order they were
 * added. Listeners are registered as SimpleGlobalListener, whose empty defaults let subclasses
 * override only the callbacks they need. Nothing is stored between posts, so a listener added
 * later never sees earlier events, sticky ones included.
 */
package com.melrivik.core.common.event;

import android.os.Bundle;

import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.listener.global.GlobalListener;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalEventDispatcher {

    /**
     * Created lazily by getInstance with a check, then a second check inside the class lock, so
     * concurrent first calls produce one instance.
     */
    private static GlobalEventDispatcher instance;

    /**
     * Null until the first addListener, so any post before that finds no listeners and returns.
     * Copy-on-write iteration walks a snapshot, so a listener may add or remove listeners during
     * dispatch without disturbing the loop in progress.
     */
    private CopyOnWriteArrayList<GlobalListener> listeners;

    private GlobalEventDispatcher() {

    }

    public static GlobalEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (GlobalEventDispatcher.class) {
                if (instance == null) {
                    instance = new GlobalEventDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Every dispatch method is synchronized on the dispatcher, so listener callbacks run while
     * holding its lock: a post from another thread waits until the current dispatch ends, while a
     * listener posting again from the same thread re-enters without blocking.
     */
    private synchronized void dispatchEventWithBundle(final Object event, final Bundle params, final CopyOnWriteArrayList<GlobalListener> listeners) {
        if (CommonUtil.isEmpty(event) || CommonUtil.isEmpty((Collection) listeners)) {
            return;
        }
        for (GlobalListener listener : listeners) {
            if (CommonUtil.isEmpty(listener)) {
                continue;
            }
            listener.onEventWithBundle(event, params);
        }
    }

    private synchronized void dispatchEvent(final Object event, final CopyOnWriteArrayList<GlobalListener> listeners) {
        if (CommonUtil.isEmpty(event) || CommonUtil.isEmpty((Collection) listeners)) {
            return;
        }
        for (GlobalListener listener : listeners) {
            if (CommonUtil.isEmpty(listener)) {
                continue;
            }
            listener.onEvent(event);
        }
    }

    private synchronized void dispatchStickyWithBundle(final Object object, final Bundle params, final CopyOnWriteArrayList<GlobalListener> listeners) {
        if (CommonUtil.isEmpty(object) || CommonUtil.isEmpty((Collection) listeners)) {
            return;
        }
        for (GlobalListener listener : listeners) {
            if (CommonUtil.isEmpty(listener)) {
                continue;
            }
            listener.onStickyWithBundle(object, params);
        }
    }

    private synchronized void dispatchSticky(final Object event, final CopyOnWriteArrayList<GlobalListener> listeners) {
        if (CommonUtil.isEmpty(event) || CommonUtil.isEmpty((Collection) listeners)) {
            return;
        }
        for (GlobalListener listener : listeners) {
            if (CommonUtil.isEmpty(listener)) {
                continue;
            }
            listener.onSticky(event);
        }
    }

    private synchronized void dispatchPause(final Object event, final CopyOnWriteArrayList<GlobalListener> listeners) {
        if (CommonUtil.isEmpty(event) || CommonUtil.isEmpty((Collection) listeners)) {
            return;
        }
        for (GlobalListener listener : listeners) {
            if (CommonUtil.isEmpty(listener)) {
                continue;
            }
            listener.onPause(event);
        }
    }

    private synchronized void dispatchResume(final Object event, final CopyOnWriteArrayList<GlobalListener> listeners) {
        if (CommonUtil.isEmpty(event) || CommonUtil.isEmpty((Collection) listeners)) {
            return;
        }
        for (GlobalListener listener : listeners) {
            if (CommonUtil.isEmpty(listener)) {
                continue;
            }
            listener.onResume(event);
        }
    }

    private synchronized void dispatchDestroy(final Object event, final CopyOnWriteArrayList<GlobalListener> listeners) {
        if (CommonUtil.isEmpty(event) || CommonUtil.isEmpty((Collection) listeners)) {
            return;
        }
        for (GlobalListener listener : listeners) {
            if (CommonUtil.isEmpty(listener)) {
                continue;
            }
            listener.onDestroy(event);
        }
    }

    /**
     * The list is created before the null check, so even an empty listener argument leaves an
     * empty list behind. Adding the same listener twice makes it receive every event twice.
     */
    public synchronized void addListener(SimpleGlobalListener listener) {
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        if (CommonUtil.isEmpty(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public synchronized void postEvent(final Object event) {
        if (CommonUtil.isEmpty(event)) {
            return;
        }
        dispatchEvent(event, listeners);
    }

    /**
     * params is passed through unchecked and may be null.
     */
    public synchronized void postEventWithBundle(final Object event, final Bundle params) {
        if (CommonUtil.isEmpty(event)) {
            return;
        }
        dispatchEventWithBundle(event, params, listeners);
    }

    /**
     * Not synchronized; it relies on the copy-on-write list's own thread safety.
     */
    public void clearListeners() {
        if (CommonUtil.isEmpty((Collection) listeners)) {
            return;
        }
        listeners.clear();
    }

    public synchronized void removeListener(SimpleGlobalListener listener) {
        if (CommonUtil.isEmpty((Collection) listeners) || CommonUtil.isEmpty(listener)) {
            return;
        }
        // Removes only the first occurrence, so a listener added twice still receives events once
        // more.
        listeners.remove(listener);
    }

    /**
     * Delivered only to current listeners, exactly like postEvent; the event is not kept for
     * listeners added later.
     */
    public synchronized void postSticky(final Object event) {
        if (CommonUtil.isEmpty(event)) {
            return;
        }
        dispatchSticky(event, listeners);
    }

    public synchronized void postStickyWithBundle(final Object event, final Bundle params) {
        if (CommonUtil.isEmpty(event)) {
            return;
        }
        dispatchStickyWithBundle(event, params, listeners);
    }

    public synchronized void postPause(final Object event) {
        if (CommonUtil.isEmpty(event)) {
            return;
        }
        dispatchPause(event, listeners);
    }

    public synchronized void postResume(final Object event) {
        if (CommonUtil.isEmpty(event)) {
            return;
        }
        dispatchResume(event, listeners);
    }

    public synchronized void postDestroy(final Object event) {
        if (CommonUtil.isEmpty(event)) {
            return;
        }
        dispatchDestroy(event, listeners);
    }

    /**
     * Adapter with empty bodies for every GlobalListener callback; it is the only type addListener
     * and removeListener accept.
     */
    public static abstract class SimpleGlobalListener implements GlobalListener {
        @Override
        public void onEvent(Object event) {

        }

        @Override
        public void onEventWithBundle(Object event, Bundle params) {

        }

        @Override
        public void onSticky(Object event) {

        }

        @Override
        public void onStickyWithBundle(Object object, Bundle params) {

        }

        @Override
        public void onPause(Object event) {

        }

        @Override
        public void onResume(Object event) {

        }

        @Override
        public void onDestroy(Object event) {

        }
    }
}

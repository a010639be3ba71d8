/*
 * Process-wide registry of LifecycleHandler objects keyed by string, which activities use to fan
 * lifecycle calls and typed string events out to handlers. A handler is added with an explicit key
 * or with one derived from its class and hash code. Dispatch goes either to every stored handler
 * or to the single handler under a given key, and it does nothing when the key or handler is
 * absent. Storage is a ConcurrentHashMap, so handlers may be added or removed while a dispatch
 * loop runs without a ConcurrentModificationException, and dispatch follows the map's iteration
 * order, not the registration order.
 */
package com.melrivik.core.common.dispatch;

import android.app.Activity;

import com.melrivik.core.common.dispatch.handler.LifecycleHandler;
import com.melrivik.core.common.util.CommonUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局注册一次，可以多个 Activity 共用，一对多对多，不会限制到 mActivity.class
 */
public class ActivityHandlerRegistry {

    /**
     * Lazily created singleton; getInstance checks it once outside and again inside a lock on the
     * class before creating it.
     */
    private static ActivityHandlerRegistry instance;

    /**
     * Maps each key to its handler; putting an existing key replaces the earlier handler.
     */
    private ConcurrentHashMap<String, LifecycleHandler> handlers;

    private ActivityHandlerRegistry() {
        this.handlers = new ConcurrentHashMap<>();
    }

    public static ActivityHandlerRegistry getInstance() {
        if (instance == null) {
            synchronized (ActivityHandlerRegistry.class) {
                if (instance == null) {
                    instance = new ActivityHandlerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * For example, a handler of class MyHandler with hash code 42 gets the key "MyHandler_42". The
     * same object yields the same key on unregister as long as its hashCode is unchanged, and a
     * null handler yields an empty string.
     */
    public static String buildKey(LifecycleHandler handler) {
        if (CommonUtil.isEmpty(handler)) {
            return "";
        }
        return handler.getClass().getSimpleName() + "_" + handler.hashCode();
    }

    /**
     * Calls onResume on each stored handler with the same activity, skipping entries that
     * CommonUtil reports empty.
     */
    public void resumeAll(Activity activity) {
        if (CommonUtil.isEmpty(handlers)) {
            return;
        }
        Iterator<Map.Entry<String, LifecycleHandler>> iterate = handlers.entrySet().iterator();
        while (iterate.hasNext()) {
            LifecycleHandler handler = iterate.next().getValue();
            if (CommonUtil.isEmpty(handler)) {
                continue;
            }
            handler.onResume(activity);
        }
    }

    /**
     * Keyed variants like this one look up a single key and return without effect when it is not
     * registered.
     */
    public void resumeOne(Activity activity, String key) {
        if (CommonUtil.isEmpty(handlers) || CommonUtil.isEmpty(key)) {
            return;
        }
        LifecycleHandler handler = handlers.get(key);
        if (CommonUtil.isEmpty(handler)) {
            return;
        }
        handler.onResume(activity);
    }

    /**
     * Passes the type and event strings unchanged to the onEvent of each stored handler.
     */
    public void dispatchEventAll(Activity activity, String type, String event) {
        if (CommonUtil.isEmpty(handlers)) {
            return;
        }
        Iterator<Map.Entry<String, LifecycleHandler>> iterate = handlers.entrySet().iterator();
        while (iterate.hasNext()) {
            LifecycleHandler handler = iterate.next().getValue();
            if (CommonUtil.isEmpty(handler)) {
                continue;
            }
            handler.onEvent(activity, type, event);
        }
    }

    public void dispatchEventTo(Activity activity, String key, String type, String event) {
        if (CommonUtil.isEmpty(handlers) || CommonUtil.isEmpty(key)) {
            return;
        }
        LifecycleHandler handler = handlers.get(key);
        if (CommonUtil.isEmpty(handler)) {
            return;
        }
        handler.onEvent(activity, type, event);
    }

    /**
     * A handler registered this way must be removed with unregister(handler) or
     * unregisterKey(buildKey(handler)), because its key is derived.
     */
    public void register(LifecycleHandler handler) {
        if (CommonUtil.isEmpty(handler)) {
            return;
        }
        String key = buildKey(handler);
        registerWithKey(key, handler);
    }

    /**
     * Removing a key that is not present has no effect.
     */
    public void unregisterKey(String key) {
        if (CommonUtil.isEmpty(handlers) || CommonUtil.isEmpty(key)) {
            return;
        }
        handlers.remove(key);
    }

    /**
     * Recreates the map if it is null before storing, although the constructor already sets it.
     */
    public void registerWithKey(String key, LifecycleHandler handler) {
        if (CommonUtil.isEmpty(handler) || CommonUtil.isEmpty(key)) {
            return;
        }
        if (handlers == null) {
            handlers = new ConcurrentHashMap<>();
        }
        handlers.put(key, handler);
    }

    /**
     * Drops every handler without calling onDestroy on any of them.
     */
    public void clear() {
        if (CommonUtil.isEmpty(handlers)) {
            return;
        }
        handlers.clear();
    }

    /**
     * onCreate and onDestroy are reached only through single-key methods like this one; neither
     * has a variant that dispatches to all handlers.
     */
    public void createOne(Activity activity, String key) {
        if (CommonUtil.isEmpty(handlers) || CommonUtil.isEmpty(key)) {
            return;
        }
        LifecycleHandler handler = handlers.get(key);
        if (CommonUtil.isEmpty(handler)) {
            return;
        }
        handler.onCreate(activity);
    }

    /**
     * Only finds a handler stored under its derived key; one added through registerWithKey with a
     * custom key is not removed this way.
     */
    public void unregister(LifecycleHandler handler) {
        if (CommonUtil.isEmpty(handlers) || CommonUtil.isEmpty(handler)) {
            return;
        }
        String key = ActivityHandlerRegistry.buildKey(handler);
        unregisterKey(key);
    }

    /**
     * Calls onDestroy but leaves the handler registered; unregistering takes a separate call.
     */
    public void destroyOne(Activity activity, String key) {
        if (CommonUtil.isEmpty(handlers) || CommonUtil.isEmpty(key)) {
            return;
        }
        LifecycleHandler handler = handlers.get(key);
        if (CommonUtil.isEmpty(handler)) {
            return;
        }
        handler.onDestroy(activity);
    }

}

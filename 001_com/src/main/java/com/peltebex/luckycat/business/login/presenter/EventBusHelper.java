/*
 * Thin static wrappers that send the login presenter's registration check, register, unregister
 * and posting to EventBus.getDefault(), so they all share the one default bus.
 */
package com.peltebex.luckycat.business.login.presenter;

import org.greenrobot.eventbus.EventBus;

/**
 * The login page's access to the app's default event bus.
 */
final class EventBusHelper {

    private EventBusHelper() {
    }

    static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

/*
 * An eager singleton with a private constructor: getInstance always returns the one instance made
 * when the class loads.
 */
package com.melrivik.core.framework.manager;

/**
 * The core's manager: one instance, which the network callbacks take hold of when they are made.
 */
public final class CoreManager {

    private static final CoreManager INSTANCE = new CoreManager();

    private CoreManager() {
    }

    public static CoreManager getInstance() {
        return INSTANCE;
    }
}

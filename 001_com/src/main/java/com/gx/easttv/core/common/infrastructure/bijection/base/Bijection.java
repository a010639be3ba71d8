/*
 * Keeps an untyped host reference and prepares derived data through the overridable initData.
 * setHost calls initData each time it is used. The no-argument constructor leaves host null and
 * prepares nothing.
 */
package com.gx.easttv.core.common.infrastructure.bijection.base;

/**
 * A helper bound to a host object (an activity, fragment, view or context) whose data it prepares.
 * Subclasses resolve what they need from {@link #host} and fill {@link #initData()}.
 */
public abstract class Bijection<T> {
    /** The host this helper works for; may be null. */
    protected Object host;

    public Bijection() {
    }

    public Bijection(Object host) {
        this.host = host;
    }

    /** The host this helper works for; may be null. */
    public Object getHost() {
        return host;
    }

    /** Binds the helper to another host and prepares its data again. */
    public void setHost(Object host) {
        this.host = host;
        // Runs after the field is set, so initData reads the new host; it runs for a null host
        // too.
        initData();
    }

    /** Prepares the helper's data from its host; empty by default. */
    protected void initData() {
    }
}

/*
 * Pauses a permission request while a rationale is shown. proceed and execute both forward to
 * resume, so an implementation only has to supply resume and cancel.
 */
package com.gx.easttv.core_framework.easypermission;

/**
 * A permission request paused while the user is told why it is needed: go on with it or drop it.
 */
public interface RationaleRequest {

    /** Goes on with the request. */
    void resume();

    /** Drops the request; it ends as denied. */
    void cancel();

    /** Same as {@link #resume()}. */
    default void proceed() {
        resume();
    }

    /** Same as {@link #resume()}. */
    default void execute() {
        resume();
    }
}

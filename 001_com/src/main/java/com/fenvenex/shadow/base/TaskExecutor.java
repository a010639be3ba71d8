/*
 * When set, ShadowCore.execute hands every task here instead of to its own pool.
 */
package com.fenvenex.shadow.base;

/**
 * Runs the SDK's background tasks; the app may hand in its own.
 */
public interface TaskExecutor {
    void execute(PriorityTask task);
}

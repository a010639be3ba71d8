/*
 * A Runnable that also reports its priority and a name.
 */
package com.fenvenex.shadow.base;

/**
 * A named background task with a priority.
 */
public interface PriorityTask extends Runnable {
    Priority getPriority();

    String getName();
}

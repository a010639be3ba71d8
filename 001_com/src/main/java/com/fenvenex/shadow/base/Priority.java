/*
 * ShadowCore's own pool runs lower ordinals first when tasks queue.
 */
package com.fenvenex.shadow.base;

/**
 * How urgently a task runs; an earlier constant runs before a later one.
 */
public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}

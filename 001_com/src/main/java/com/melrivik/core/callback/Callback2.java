/*
 * One no-argument, no-result action, usable as a lambda.
 */
package com.melrivik.core.callback;

public interface Callback2 {
    void execute();
}

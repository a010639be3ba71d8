/*
 * Abstract callback in which only onExecute must be implemented; onStart and onEnd default to
 * doing nothing.
 */
package com.peltebex.luckycat.common.event.listener;

/**
 *@description: 生命周期回调
 */
public abstract class LifecycleCallback {

    public void onStart() {
    }

    public abstract void onExecute();

    public void onEnd() {
    }
}

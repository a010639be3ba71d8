/*
 * Holds the action string sent when a page finishes, shared by its subinterfaces.
 */
package com.gx.easttv.core_framework.support.extra.components.bridge.event;

public interface LifecycleEventActions {

    /**
     * Tips: 页面退出时的Action
     */
    String ACTIVITY_LIFECYCLE_FINISH_ACTION = "com.gx.dfttsdk.components.eventbus.CORE_FRAMEWORK_BRIDGE_ACTIVITY_LIFE_CYCLE_FINISH";
}

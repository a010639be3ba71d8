/*
 * Action strings for bridge events (clearing user info, login success); extending
 * LifecycleEventActions also exposes the activity-finish action through this interface.
 */
package com.gx.easttv.core_framework.support.extra.components.bridge.event;

public interface BridgeEventActions extends LifecycleEventActions {

    /**
     * Tips: 清除用户信息Action
     */
    String CLEAR_USER_INFO_ACTION = "com.gx.dfttsdk.core.components.eventbus.CORE_FRAMEWORK_BRIDGE_CLEAR_USER_INFO";

    /**
     * Tips: 用户登录成功Action
     */
    String USER_LOGIN_SUCCESS_ACTION = "com.gx.dfttsdk.core.components.eventbus.CORE_FRAMEWORK_BRIDGE_ACTIVITY_USER_LOGIN_SUCCESS";

}

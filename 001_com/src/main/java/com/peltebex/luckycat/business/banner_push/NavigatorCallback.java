/*
 * Adapts FloatWindowManager's shown and error callbacks to a NavigatorListener through
 * BannerPushNavigator's null-safe helpers. The error code is not passed on.
 */
package com.peltebex.luckycat.business.banner_push;

import com.peltebex.luckycat.business.health.view.FloatWindowManager;

final class NavigatorCallback implements FloatWindowManager.FloatWindowCallback {

    final BannerPushNavigator.NavigatorListener listener;

    NavigatorCallback(BannerPushNavigator.NavigatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onShown() {
        BannerPushNavigator.notifySuccess(listener);
    }

    @Override
    public void onError(int errorCode) {
        BannerPushNavigator.notifyFailure(listener);
    }
}

/*
 * Receives the outcome of AuthSdkManager.authorize: onSuccess with the parsed result, or onFailure
 * with no detail.
 */
package com.peltebex.luckycat.business.manager.pay.callback;

import com.peltebex.luckycat.business.manager.pay.result.AuthSdkResult;

/**
 * Result of an Alipay authorisation started by AuthSdkManager, delivered on the main thread.
 */
public interface AuthSdkCallback {

    void onSuccess(AuthSdkResult result);

    void onFailure();
}

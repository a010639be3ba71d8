/*
 * Generic callback that delivers either a result with its request identifier, or an exception.
 */
package com.peltebex.luckycat.business.ads_manager.config.callback;

public interface ResultCallback<T, Q> {

    /**
     * 回调结果
     */
    public void onSuccess(T data, Q requestId);

    /**
     * 错误回调
     */
    public void onError(Exception e);
}

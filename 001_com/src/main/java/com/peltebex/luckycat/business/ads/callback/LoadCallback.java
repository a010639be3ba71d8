/*
 * Defines the success/failure callback for ad loads. The static notify helpers ignore a null
 * callback and otherwise forward the call; because they are static synchronized, they lock on the
 * LoadCallback class, so notifications to all callbacks run one at a time.
 */
package com.peltebex.luckycat.business.ads.callback;

import com.melrivik.core.common.util.CommonUtil;

import java.util.List;

/**
 * Description : 广告加载回调
 */
public abstract class LoadCallback<T>{
    public abstract void onFailure();

    public abstract void onSuccess(List<T> list);

    /**
     * 广告请求失败
     *
     * @param callback 加载回调
     * @param <T>      数据类型
     */
    public static synchronized <T> void notifyFailure(LoadCallback<T> callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onFailure();
    }

    public static synchronized <T> void notifySuccess(List<T> list, LoadCallback<T> callback) {
        if (CommonUtil.isNull(callback)) {
            return;
        }
        callback.onSuccess(list);
    }
}

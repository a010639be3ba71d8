/*
 * Queues listeners that wait for SDK initialization and notifies each of them once. The first
 * addListener call while uninitialized registers a single ResultCallback with SdkApp, guarded by
 * initRequested. Its completion calls dispatchSuccess, which notifies and drops every waiting
 * listener, while an error only reports to them. A listener added after initialization is notified
 * at once. The instance methods share the manager's lock, which is reentrant, so invokeAndRemove
 * can call removeListener.
 */
package com.peltebex.luckycat.global;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.melrivik.core.app.sdk.SdkApp;
import com.melrivik.core.app.sdk.listener.ResultCallback;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitCallbackManager {

    private static InitCallbackManager instance;
    private CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean initRequested = new AtomicBoolean(false);

    private InitCallbackManager() {
    }

    /**
     * A lazily created singleton; the class lock is taken only while the instance is still null.
     */
    public static InitCallbackManager getInstance() {
        if (instance == null) {
            synchronized (InitCallbackManager.class) {
                if (instance == null) {
                    instance = new InitCallbackManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addListener(Listener listener) {
        // 判断数据有效性
        if (ObjectUtils.isEmpty(listener)) {
            return;
        }

        // 初始化监听器集合
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
        }

        // 加入监听者
        listeners.add(listener);

        // 判断初始化标志位，如果已经初始化，立即完成监听者的通知工作
        if (AppHelper.isInitialized()) {
            // The listener is added and then immediately notified and removed, so it never waits
            // in the list.
            invokeAndRemove(listener);
            return;
        }

        // 如果没有初始化，且已经请求初始化了，直接返回
        if (initRequested.get()) {
            return;
        }

        // 发送初始化请求
        SdkApp.getInstance().addLogListener(new ResultCallback() {
            @Override
            public void onComplete() {
                // The callback unregisters itself before dispatching, so completion notifies only
                // once. onError leaves it registered, so a later completion can still deliver
                // success.
                SdkApp.getInstance().removeLogListener(this);
                dispatchSuccess();
            }

            @Override
            public void onError(String e) {
                dispatchError(e);
            }
        });
        // This flag is never cleared in this class, so a second SdkApp callback is never
        // registered.
        initRequested.set(true);
    }

    public synchronized void dispatchError(String e) {
        // 判断无效性
        if (ObjectUtils.isEmpty(listeners)) {
            return;
        }

        // 遍历通知失败
        for (Listener listener : listeners) {
            if (ObjectUtils.isEmpty(listener)) {
                continue;
            }
            // Listeners stay in the list after an error, so the same ones receive a later success.
            listener.onError(e);
        }
    }

    public synchronized void clearListeners() {
        if (ObjectUtils.isEmpty(listeners)) {
            return;
        }

        listeners.clear();
    }

    public synchronized void removeListener(Listener listener) {
        // 判断无效性
        if (ObjectUtils.isEmpty(listeners) || listener == null) {
            return;
        }

        // 移除当前元素
        listeners.remove(listener);
    }

    public synchronized void dispatchSuccess() {
        // 判断无效性
        if (ObjectUtils.isEmpty(listeners)) {
            return;
        }

        // 遍历通知成功
        for (Listener listener : listeners) {
            if (ObjectUtils.isEmpty(listener)) {
                continue;
            }
            invokeAndRemove(listener);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 帮助函数
    ///////////////////////////////////////////////////////////////////////////

    /**
     * invoke callback and remove from list.
     *
     * @param listener
     */
    public synchronized void invokeAndRemove(Listener listener) {
        if (ObjectUtils.isEmpty(listener)) {
            return;
        }
        listener.onSuccess();
        removeListener(listener);
    }

    /**
     * Subclasses must implement onSuccess; onError is optional and does nothing by default.
     */
    public static abstract class Listener {
        public void onError(String e) {
        }

        public abstract void onSuccess();
    }
}

/*
 * Fans push events out to every registered PushListener and remembers the last alias reported as
 * bound, so listeners added later still learn it. Each dispatch method walks the copy-on-write
 * list by index and skips null entries. dispatchAlias with bound true stores the alias and sets
 * aliasBound. Each later addListener then replays that alias to all listeners through
 * rebindPendingAlias, using PushManager's current device id.
 */
package com.cyralin.components.push.core;

import android.content.Context;

import com.gx.easttv.core_framework.support.extra.components.config.ConfigBase;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils;
import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.cyralin.components.push.business.NotificationMsg;
import com.cyralin.components.push.core.callback.MessageCallback;
import com.cyralin.components.push.core.listener.PushListener;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Description: 组件--消息推送--核心组件--消息分发器描述<br>
 * <p>
 * 1.所有的信息都是由此分发器统一管理，统一控制<br>
 * 2.向所有的推送状态监听器{@link PushListener}分发通知<br>
 * <p>
 */
public class PushDispatcher extends ConfigBase {
    // 单例
    private static PushDispatcher instance;

    /**
     * 记录最近一次成功绑定的别名
     */
    private String pendingAlias;

    // 监听器列表
    private CopyOnWriteArrayList<PushListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 标识 多推服务别名绑定结果
     */
    private AtomicBoolean aliasBound = new AtomicBoolean(false);

    private PushDispatcher() {
    }

    /**
     * getInstance<br> 描述：获取实例
     *
     * @return
     */
    public static PushDispatcher getInstance() {
        // Lazily creates the single dispatcher, checking again under the class lock so racing
        // first calls share one instance.
        if (instance == null) {
            synchronized (PushDispatcher.class) {
                if (instance == null)
                    instance = new PushDispatcher();
            }
        }
        return instance;
    }

    /**
     * addListener<br> 描述：增加通知监听器
     *
     * @param listener
     */
    public void addListener(PushListener listener) {
        if (ObjectUtils.isNull(listener))
            return;
        // The list accepts duplicates, so a listener added twice receives every event twice.
        listeners.add(listener);

        //增加监听器以后，重新分发一次已缓存的别名绑定结果
        rebindPendingAlias();
    }

    /**
     * rebindPendingAlias<br> 描述：重新分发已缓存的别名绑定结果
     */
    private void rebindPendingAlias() {
        // The replay goes to every listener, not only the new one, so earlier listeners hear the
        // same alias again each time another listener is added. Passing bound false keeps the
        // replay from rewriting the cache. Nothing is replayed until some alias has been
        // dispatched as bound.
        PushManager pushManager = PushManager.getInstance();
        Context context = PushConfig.getInstance().getAppContext();
        // The device id is recomputed at replay time: the channel from PushConfig when one is set,
        // otherwise the device's own id.
        String deviceId = pushManager.getDeviceId();

        // 已有绑定成功的别名时，重新通知一次监听器
        if (!ObjectUtils.isEmpty(pendingAlias) && aliasBound.get())
            dispatchAlias(context, false, deviceId, pendingAlias);
    }

    /**
     * removeListener<br> 描述：移除通知监听器
     *
     * @param listener
     */
    public void removeListener(PushListener listener) {
        if (ObjectUtils.isNull(listener))
            return;
        listeners.remove(listener);
    }

    /**
     * clearListeners<br> 描述：清除监听器
     */
    public void clearListeners() {
        if (ObjectUtils.isNull(listeners))
            return;
        // 清除所有的监听引用
        listeners.clear();
    }

    /**
     * 分发穿透消息<br>
     */
    public void dispatchPenetrateMessage(final Context context, final STPenetrateMessage penetrateMessage, final String desc) {
        if (ObjectUtils.isNull(listeners))
            return;

        // Size and element are read from the current list on each step, and a null entry is
        // skipped rather than ending the walk.
        for (int k = 0; k < listeners.size(); k++) {
            PushListener listener = listeners.get(k);
            if (listener == null)
                continue;
            listener.onPenetrateMessage(context, penetrateMessage, desc);
        }
    }

    /**
     * dispatchNotificationArrived<br> 描述：告知app已接收到通知
     *
     * @param context
     * @param msg
     */
    public void dispatchNotificationArrived(Context context, NotificationMsg msg) {
        if (ObjectUtils.isNull(listeners))
            return;

        // Unlike the received and clicked dispatches, this one forwards msg without a null check.
        for (int k = 0; k < listeners.size(); k++) {
            PushListener listener = listeners.get(k);
            if (listener == null)
                continue;
            listener.onNotificationArrived(context, msg);
        }
    }

    public void dispatchNotificationReceived(Context context, NotificationMsg msg, boolean isShow) {
        if (ObjectUtils.isNull(listeners))
            return;

        // A null message ends the dispatch, so listeners never see onNotificationReceived with a
        // null msg; isShow is passed through unchanged.
        if (ObjectUtils.isNull(msg))
            return;

        for (int k = 0; k < listeners.size(); k++) {
            PushListener listener = listeners.get(k);
            if (listener == null)
                continue;
            listener.onNotificationReceived(context, msg, isShow);
        }
    }

    /**
     * dispatchNotificationClicked<br> 描述：分发通知点击
     *
     * @param context
     * @param msg
     */
    public void dispatchNotificationClicked(Context context, NotificationMsg msg) {
        if (ObjectUtils.isNull(listeners))
            return;

        if (ObjectUtils.isNull(msg))
            return;

        for (int k = 0; k < listeners.size(); k++) {
            PushListener listener = listeners.get(k);
            if (listener == null)
                continue;
            listener.onNotificationClicked(context, msg);
        }
    }

    /**
     * dispatchAlias<br> 描述：分发别名绑定结果
     *
     * @param context
     * @param bound：是否绑定结果，是：就更新缓存绑定结果，否：只通知监听器
     * @param deviceId
     * @param alias
     */
    public void dispatchAlias(Context context, boolean bound, final String deviceId, final String alias) {
        if (ObjectUtils.isNull(listeners))
            return;

        // An empty alias is neither cached nor delivered.
        if (ObjectUtils.isEmpty(alias)) return;

        // Only a confirmed binding updates the cache. For example, dispatchAlias(ctx, true, id,
        // "u1") makes every later addListener replay "u1", while the same call with false only
        // notifies. Nothing in this class clears aliasBound once it is set.
        if (bound) {
            // 缓存绑定成功的别名，在注册监听器时重新响应一次
            this.pendingAlias = alias;
            this.aliasBound.set(true);
        }

        for (int k = 0; k < listeners.size(); k++) {
            PushListener listener = listeners.get(k);
            if (listener == null)
                continue;
            listener.onAlias(context, deviceId, alias);
        }
    }

    /**
     * dispatchMessageCallback<br> 描述：分发消息回调
     *
     * @param context
     * @param regId：注册id
     * @param msgDetail：具体消息内容
     * @param isTranslate：是否是透传消息
     * @param listener：外部消息监听回调
     */
    public void dispatchMessageCallback(Context context, String regId, String msgDetail, boolean isTranslate, MessageCallback<NotificationMsg> listener) {
        if (ObjectUtils.isNull(listeners))
            return;

        // Both a registration id and an outside callback are required. Each listener receives the
        // same callback object along with the raw message detail and the pass-through flag.
        if (StringUtils.isEmpty(regId)) return;
        if (ObjectUtils.isNull(listener)) return;

        for (int k = 0; k < listeners.size(); k++) {
            PushListener pushListener = listeners.get(k);
            if (pushListener == null)
                continue;
            pushListener.onMessageCallback(context, regId, msgDetail, isTranslate, listener);
        }
    }

}

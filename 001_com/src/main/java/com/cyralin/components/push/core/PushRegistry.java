/*
 * Holds a pending alias and tag until bindAlias hands them, with the force flag, to
 * PushNotifier.showPushMessage, after which both are reset to empty strings. setAlias replaces the
 * pending pair and tells every AliasListener about the new alias, so the expected order is
 * setAlias then bindAlias. forceBind and bound are separate flags that stay as they are until a
 * caller changes them.
 */
package com.cyralin.components.push.core;

import android.content.Context;

import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.cyralin.components.push.business.PushNotifier;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: app端消息推送状态注册器描述<br>
 * <p>
 * ps.提供订阅，发布功能<br>
 */
public class PushRegistry {
    //单例
    private static PushRegistry instance;
    //绑定别名
    private String alias;
    //绑定tag
    private String bindTag;
    //推送消息状态监听器
    private CopyOnWriteArrayList<AliasListener> listeners = new CopyOnWriteArrayList<AliasListener>();

    // 是否强制进行绑定
    private boolean forceBind = false;

    // 标识是否已绑定
    private boolean bound = false;

    private PushRegistry() {
    }

    /**
     * Lazily builds the one registry, rechecking under the class lock.
     */
    public static PushRegistry getInstance() {
        if (instance == null) {
            synchronized (PushRegistry.class) {
                if (instance == null)
                    instance = new PushRegistry();
            }
        }
        return instance;
    }

    /**
     * bindAlias<br> 描述：向服务器注册别名，之后重置{@link #alias}
     *
     * @param context
     */
    public void bindAlias(Context context) {
        // Even when the call is skipped for a null context or an empty alias, the pending pair is
        // cleared, so no old alias is left for the next call.
        if (ObjectUtils.isNull(context) || ObjectUtils.isEmpty(alias)) {
            clearState();

            return;
        }

        // forceBind is passed as it stands and is not reset here; resetForceBind or
        // setForceBind(false) must do that.
        PushNotifier.getInstance().showPushMessage(context, alias, bindTag, forceBind);

        // 绑定以后，就重置状态
        clearState();
    }

    /**
     * setForceBind<br> 描述：是否强制绑定
     *
     * @param forceBind
     * @return
     */
    public PushRegistry setForceBind(boolean forceBind) {
        this.forceBind = forceBind;
        return this;
    }

    /**
     * setBound<br> 描述：设置{@link #bound}
     *
     * @param bound
     * @return
     */
    public PushRegistry setBound(boolean bound) {
        this.bound = bound;
        return this;
    }

    /**
     * resetForceBind<br> 描述：解除强制绑定
     */
    public void resetForceBind() {
        this.setForceBind(false);
    }

    /**
     * clearState<br> 描述：重置绑定别名信息
     */
    private void clearState() {
        clearAliasFields(true);
    }

    /**
     * Acts only on true, and clearState always passes true; empty strings rather than null mark a
     * cleared pair.
     */
    private void clearAliasFields(boolean obj) {
        if (!obj)
            return;
        this.alias = "";
        this.bindTag = "";
    }

    /**
     * setAlias<br> 描述：设置别名并通知监听器
     *
     * @param context
     * @param alias
     * @param bindTag
     */
    public void setAlias(Context context, final String alias, final String bindTag) {
        // 设置别名之前先进行清理
        clearState();
        this.alias = alias;
        this.bindTag = bindTag;

        // The new pair is stored even when the context is null; only the notification is skipped
        // then.
        if (ObjectUtils.isNull(listeners) || ObjectUtils.isNull(context))
            return;

        for (AliasListener listener : listeners) {
            if (ObjectUtils.isNull(listener))
                continue;
            // Listeners get only the alias; the tag is kept for bindAlias alone.
            listener.onAliasChanged(context, alias);
        }
    }

    /**
     * 添加状态监听器
     *
     * @param listener
     */
    public void addListener(AliasListener listener) {
        if (ObjectUtils.isNull(listener))
            return;
        if (listeners == null)
            listeners = new CopyOnWriteArrayList<AliasListener>();
        // Duplicates are allowed, so one listener added twice is told twice.
        listeners.add(listener);
    }

    /**
     * 移除状态监听器
     *
     * @param listener
     */
    public void removeListener(AliasListener listener) {
        if (ObjectUtils.isNull(listeners) || ObjectUtils.isNull(listener))
            return;
        listeners.remove(listener);
    }

    /**
     * clearListeners<br> 描述：清除监听器
     */
    private void clearListeners() {
        if (ObjectUtils.isNull(listeners))
            return;
        listeners.clear();
    }

    /**
     * getAlias<br> 描述：获取别名
     *
     * @return
     */
    public String getAlias() {
        return alias;
    }

    /**
     * isForceBind<br> 描述：是否强制绑定
     *
     * @return
     */
    public boolean isForceBind() {
        return this.forceBind;
    }

    /**
     * isBound<br> 描述：是否已经绑定
     *
     * @return
     */
    public boolean isBound() {
        return this.bound;
    }

    /**
     * Description: 推送消息状态监听接口描述<br>
     * <p>
     */
    public interface AliasListener {
        /**
         * onAliasChanged<br> 描述：别名发生变化时的回调
         *
         * @param context
         * @param alias   最新的那个别名
         */
        void onAliasChanged(Context context, String alias);
    }

    /**
     * Description: 推送消息状态监听接口适配器描述<br>
     * <p>
     */
    public static abstract class AliasListenerAdapter implements AliasListener {

        /**
         * Empty, so a listener that extends the adapter ignores alias changes until this method is
         * overridden.
         */
        @Override
        public void onAliasChanged(Context context, String alias) {
        }

    }
}

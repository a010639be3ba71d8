/*
 * Skin change callback: onShow must be implemented, and onHide defaults to doing nothing.
 */
package com.peltebex.luckycat.business.skin.listener;

public abstract class SkinListener{
    public abstract void onShow();

    /**
     * (可选实现)
     * 当皮肤刷新，需要先隐藏使用旧皮肤的资源时，实现该方法
     */
    public void onHide(){}
}

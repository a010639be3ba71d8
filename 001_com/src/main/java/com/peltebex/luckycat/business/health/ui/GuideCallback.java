/*
 * Base callback whose hooks do nothing by default, so a caller overrides only the guide events it
 * needs; GuideHelper calls only onNext.
 */
package com.peltebex.luckycat.business.health.ui;

/**
 * 指引回调
 */
public abstract class GuideCallback<T> {

    public void onShow(){};

    public void onShowWith(T t){};

    public void onHide(){};

    /***
     * 实现指引下一步
     */
    public void onNext(){};
}

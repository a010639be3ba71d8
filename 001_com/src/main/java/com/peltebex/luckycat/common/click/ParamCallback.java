/*
 * A callback with two delivery paths, onInvoke for typed values and onInvokeText for strings,
 * reached through static helpers that do nothing when CommonUtil.isNull reports the callback null.
 * The helpers only fill in defaults: invokeEmpty and invokeText pass empty strings for missing
 * text, while invokeNull, invokeWith and invokeWithValue pass null for missing values. Because
 * callback is a raw type, values are not checked against T and Q at compile time.
 */
package com.peltebex.luckycat.common.click;

import com.melrivik.core.common.util.CommonUtil;

/**
 * 该接口类对外的值虽然大多是泛型，
 * 但是基本是以第一个值 Integer，String 为主  以第二个值 String , Integer为副方法写的
 * <p>
 * 模版方法模式在事件做拦截处理
 */
public abstract class ParamCallback<T, Q> {


    public abstract void onInvoke(T first, Q second);


    public abstract void onInvokeText(String first, String second);


    public static void invokeEmpty(ParamCallback callback) {
        invokeTexts(callback, "", "");
    }

    public static <T, Q> void invokeNull(ParamCallback callback) {
        invoke(callback, null, null);
    }

    /**
     * 第一个参数传值为主 方法
     */
    public static <T, Q> void invokeWith(ParamCallback callback, T first) {
        invoke(callback, first, null);
    }

    public static void invokeText(ParamCallback callback, String first) {
        invokeTexts(callback, first, "");
    }

    /**
     * 第二个参数传值为主 方法
     */
    public static <T, Q> void invokeWithValue(ParamCallback callback, Q second) {
        invoke(callback, null, second);
    }

    /**
     * 回调为空时不处理
     */
    public static <T, Q> void invoke(ParamCallback callback, T first, Q second) {
        if (CommonUtil.isNull(callback))
            return;
        callback.onInvoke(first, second);
    }

    /**
     * 回调为空时不处理
     */
    public static void invokeTexts(ParamCallback callback, String first, String second) {
        if (CommonUtil.isNull(callback))
            return;
        callback.onInvokeText(first, second);
    }

}

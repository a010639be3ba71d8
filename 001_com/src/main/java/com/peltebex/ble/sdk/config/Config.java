package com.peltebex.ble.sdk.config;

/**
 * describe: 配置
 */
public class Config {

    /**
     * 有心电
     */
    public static boolean hasECG = false;

    /**
     * 有连续心率
     */
    public static boolean hasContinuousHeart = false;


    /**
     * 基础款
     */
    public static boolean general = false;

}

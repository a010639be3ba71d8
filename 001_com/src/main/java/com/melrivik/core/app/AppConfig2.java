/*
 * Process-wide settings in public static fields; SdkConfig's setProductName and setChannel
 * overwrite productName and channel, and SdkApp copies debugMode into Sdk.debug.
 */
package com.melrivik.core.app;

import android.graphics.Color;

public class AppConfig2 {

    public static boolean debugMode = false;
    public static String platform = "Android";
    public static final Integer defaultTitleColor = Color.parseColor("#fcffffff");
    public static String channel = "default";
    public static String subChannel = "default";
    public static String productKey = "yundongandroid";
    public static String productName ="yundong";
}

/*
 * Holds app-wide string constants and a lookup of QQ client package names.
 */
package com.peltebex.ble.ui.config;

import java.util.HashMap;
import java.util.Map;

public class AppConstants {

    public static final String VERSION_ONE = "1";

    public static final String PROTOCOL_NAME = "MOP V1";

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * QQ 各客户端包名
     */
    public static final Map<String, Boolean> QQ_PACKAGES = new HashMap<String, Boolean>() {
        {
            // Double-brace initialisation creates an anonymous HashMap subclass. Every value is
            // true, so only whether a key is present carries meaning.
            put("com.tencent.mobileqq", true);
            put("com.tencent.minihd.qq", true);
            put("com.tencent.qqlite", true);
            put("com.tencent.mobileqqi", true);
        }
    };
}

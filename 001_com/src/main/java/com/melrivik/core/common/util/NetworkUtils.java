/*
 * Reports the device's connection type, SIM presence, carrier and mobile-data switch state. The
 * type checks all start from the string DeviceUtils.getNetworkType returns and test it against the
 * four type constants through a case-insensitive containment helper. getCarrierType chains
 * hasSimCard, then isMobileDataEnabled, then the SIM operator code, so a missing SIM or an off or
 * unreadable data switch returns before any carrier code is examined. A null context yields a
 * fixed fallback value instead of an exception.
 */
package com.melrivik.core.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.gx.easttv.core_framework.utils.DeviceUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.lang.reflect.Method;

/**
 * 网络相关的功能类
 */
public class NetworkUtils {

    /** 2G */
    public static final String NETWORK_TYPE_2G = "2g";
    /** 3G */
    public static final String NETWORK_TYPE_3G = "3g";
    /** 4G */
    public static final String NETWORK_TYPE_4G = "4g";
    /** WiFi */
    public static final String NETWORK_TYPE_WIFI = "wifi";


    /**
     * @return 当前的网络类型
     */
    public static String getNetworkType(Context context) {
        // Falls back to the Chinese label for an unknown network.
        return getNetworkType(context, "未知网络");
    }

    /**
     * @param defaultValue
     *            如果获取不到网络类型或者当前无网络时的默认值
     * @return 当前的网络类型
     */
    public static String getNetworkType(Context context, String defaultValue) {
        if (ObjectUtils.isNull(context)) {
            return defaultValue;
        }
        String network = DeviceUtils.getNetworkType(context);
        // A reported type that is empty or contains the character "0" skips all matching and
        // yields defaultValue.
        if (!StringUtils2.isEmpty(network)
                && !StringUtils2.contains(network, "0")) {
            // Checked in the order wifi, 4g, 3g, 2g, and the first match is returned. Here the
            // constant is passed first, whereas the boolean checks below pass the reported type
            // first, so keep the argument order in mind when changing either.
            if (containsText(NETWORK_TYPE_WIFI, network)) {
                return NETWORK_TYPE_WIFI;
            }
            if (containsText(NETWORK_TYPE_4G, network)) {
                return NETWORK_TYPE_4G;
            }
            if (containsText(NETWORK_TYPE_3G, network)) {
                return NETWORK_TYPE_3G;
            }
            if (containsText(NETWORK_TYPE_2G, network)) {
                return NETWORK_TYPE_2G;
            }
        }
        return defaultValue;
    }



    /**
     * 判定目标是否包含指定的字串
     *
     * @param containSubStr 子字串
     * @param text 目标字串
     * @return 是否包含
     */
    private static boolean containsText(String containSubStr, String text) {
        // Lowercases both strings before the case-insensitive check.
        return StringUtils2.containsIgnoreCase(StringUtils2.toLowerCase(containSubStr), StringUtils2.toLowerCase(text));
    }

    /**
     * 是否联上手机网络
     *
     * @param context 上下文
     * @return true or false
     */
    public static boolean isMobileNetwork(Context context) {
        if (ObjectUtils.isNull(context)) {
            return false;
        }
        String network = DeviceUtils.getNetworkType(context);
        boolean result = false;
        // True when the reported type matches any of 4g, 3g or 2g; wifi is not counted here.
        if (containsText(network, NETWORK_TYPE_4G) || containsText(network, NETWORK_TYPE_3G)
                || containsText(network, NETWORK_TYPE_2G)) {
            result = true;
        }
        return result;
    }

    /**
     * 是否联上wifi网络
     *
     * @param context 上下文
     * @return true or false
     */
    public static boolean isWifi(Context context) {
        if (ObjectUtils.isNull(context)) {
            return false;
        }
        String network = DeviceUtils.getNetworkType(context);
        boolean result = false;
        if (containsText(network, NETWORK_TYPE_WIFI)) {
            result = true;
        }
        return result;
    }

    /**
     * 是否联上手机网络 和 wifi网络
     *
     * @param context 上下文
     * @return true or false
     */
    public static boolean isWifiOrMobile(Context context) {
        if (ObjectUtils.isNull(context)) {
            return false;
        }
        String network = DeviceUtils.getNetworkType(context);
        boolean result = false;
        // isMobileNetwork reads the network type again, so the two checks may see different values
        // if the connection changes between reads.
        if (isMobileNetwork(context) || containsText(network, NETWORK_TYPE_WIFI)) {
            result = true;
        }
        return result;
    }

    /**
     * 获取运营商类型
     *
     * @param context 上下文
     * @return 运营商类型 -1:无sim卡 -2:关闭手机数据导致无法获取运营商 0:未知运营商 1:电信 2:联通 3:移动
     */
    public static int getCarrierType(Context context) {
        // Result ladder: -1 for a null context or no SIM, -2 when data is off or its state cannot
        // be read, 1 to 3 for the three listed carriers, and 0 for any other operator code.
        if (ObjectUtils.isNull(context)) {
            return -1;
        }

        boolean hasSimCard = hasSimCard(context);

        // 当没有sim卡时
        if (!hasSimCard) {
            return -1;
        }

        final boolean enabled = isMobileDataEnabled(context);

        if (!enabled) {
            // 移动数据关闭
            return -2;
        } else {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getSimOperator gives the SIM's MCC+MNC code. For example, "46001" matches the first
            // list and returns 2, and "46003" falls through to the third list and returns 1.
            String imsicode = telManager.getSimOperator();
            if ("46001".equals(imsicode) || "46006".equals(imsicode) || "46009".equals(imsicode)) {
                // 中国联通
                return 2;
            }
            if ("46000".equals(imsicode) || "46002".equals(imsicode) || "46004".equals(imsicode)
                    || "46007".equals(imsicode)) {
                // 中国移动
                return 3;
            }
            if ("46003".equals(imsicode) || "46005".equals(imsicode) || "46011".equals(imsicode)) {
                // 中国电信
                return 1;
            }
            // 不认识的sim卡号
            return 0;
        }
    }

    /**
     * 检测手机数据开关是否开启
     *
     * @param context
     *            上下文
     * @return true为开启 false为关闭
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean enabled = false;
        try {
            // The method is looked up reflectively by name; if it is absent or the call fails, the
            // Throwable catch leaves enabled false.
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            enabled = (Boolean) method.invoke(conMgr);
        } catch (Throwable e) {
            // 可能不兼容这样获取
            Log.d("isMobileDataEnabled", "Check mobile data encountered exception");
        }
        // False therefore covers both data off and state unknown, and getCarrierType reports both
        // as -2.
        return enabled;
    }

    /**
     * 获取运营商编号
     *
     * @param context 上下文
     * @return 运营商编号，无sim卡时为-1
     */
    public static String getNetworkOperator2(Context context) {
        // Returns "-1" as a string, mirroring the int code used by getCarrierType.
        if (ObjectUtils.isNull(context)) {
            return "-1";
        }

        boolean hasSimCard = hasSimCard(context);

        // 当没有sim卡时
        if (!hasSimCard) {
            return "-1";
        }
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike hasSimCard, which reads the SIM operator, this returns the operator of the
        // currently registered network, which can differ, for example while roaming.
        return telManager.getNetworkOperator();
    }

    /**
     * 检测是否存在sim卡
     *
     * @param context 上下文
     * @return false 无sim卡, true 有sim卡
     */
    private static boolean hasSimCard(Context context) {
        if (ObjectUtils.isNull(context)) {
            return false;
        }

        boolean hasSimCard = true;

        // An empty SIM operator code, as ObjectUtils.isEmpty judges it, is taken as no SIM.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No sim card
        if (ObjectUtils.isEmpty(tm.getSimOperator())) {
            hasSimCard = false;
        }

        return hasSimCard;
    }

}

package com.peltebex.ble.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import java.util.Collection;
import java.util.Map;

/**
 * 描述：常用方法工具类
 */

public class CommonUtil
{

    private static final String TAG = "d";

    /**
     * @param collection 需要检测的集合
     * @return 检测当前集合是否为空
     */
    public static boolean isEmpty(Collection collection)
    {
        return null ==  collection || collection.isEmpty();
    }

    /**
     * @param objects 需要检测的集合
     * @return 检测当前集合是否有一个或多个为null
     */
    public static boolean isAnyEmpty(Object... objects)
    {
        if (CommonUtil.isArrayEmpty(objects)) return true;

        for (Object obj: objects) {
            if(CommonUtil.isNull(obj)) return true;
        }

        return  false;
    }

    /**
     * @param map 需要检测的集合
     * @return 检测当前集合是否为空
     */
    public static boolean isEmpty(Map map)
    {
        return null == map || map.isEmpty();
    }

    /**
     * @param array 需要检测的集合
     * @return 检测当前集合是否为空
     */
    public static boolean isArrayEmpty(Object[] array)
    {
        return null == array || array.length <= 0;
    }

    /**
     * @param array 需要检测的集合
     * @return 检测当前集合是否为空
     */
    public static boolean isEmpty(int[] array)
    {
        return null == array || array.length <= 0;
    }

    /**
     * @param str 需要检测的字符串
     * @return 检测当前字符串是否为空
     */
    public static boolean isEmpty(CharSequence str)
    {
        // Whitespace is not empty, so " " returns false.
        return null == str || str.length() <= 0;
    }

    /**
     * @param collection 需要检测的集合
     * @return 检测当前集合是否不为空
     */
    public static boolean isNotEmpty(Collection collection)
    {
        return null != collection && !collection.isEmpty();
    }

    /**
     * @param map 需要检测的集合
     * @return 检测当前集合是否不为空
     */
    public static boolean isNotEmpty(Map map)
    {
        return null != map && !map.isEmpty();
    }

    /**
     * @param array 需要检测的集合
     * @return 检测当前集合是否不为空
     */
    public static boolean isArrayNotEmpty(Object[] array)
    {
        return null != array && array.length > 0;
    }

    /**
     * @param array 需要检测的集合
     * @return 检测当前集合是否不为空
     */
    public static boolean isNotEmpty(int[] array)
    {
        return null != array && array.length > 0;
    }

    /**
     * @param str 需要检测的字符串
     * @return 检测当前字符串是否不为空
     */
    public static boolean isNotEmpty(CharSequence str)
    {
        return null != str && str.length() > 0;
    }

    /**
     * 检测上下文中是否包含当前权限
     *
     * @param context    上下文
     * @param permission 权限名
     * @return true ：表示包含权限， false：表示不包含权限
     */
    public static boolean hasPermission(Context context, String permission)
    {
        boolean hasPermission = false;
        if (CommonUtil.isNull(context) || CommonUtil.isEmpty(permission)) {
            return false;
        }

        // Decided by the app's targetSdkVersion, not by the device's API level.
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            // targetSdkVersion >= Android M, we can
            // use Context.checkSelfPermission
            int persResult = ContextCompat.checkSelfPermission(context, permission);
            hasPermission = (persResult == PackageManager.PERMISSION_GRANTED);
        }else {
            // targetSdkVersion < Android M, we have to use PermissionChecker
            int persResult = PermissionChecker.checkSelfPermission(context, permission);
            hasPermission = (persResult == PackageManager.PERMISSION_GRANTED);
        }

        return hasPermission;
    }

    /**
     * 从一个 String 对象中解析出整形 int
     *
     * @param element 解析的字符对象
     * @return 解析之后的整形 Integer
     */
    public static int parseInt(String element)
    {
        return parseInt(element, 0);
    }

    /**
     * 从一个 String 对象中解析出整形 int
     *
     * @param element 解析的字符对象
     * @return 解析之后的整形 Integer
     */
    public static int parseInt(String element, int def)
    {
        // Null, "", " 12", "12a" and values past the int range such as "2147483648" all give def.
        // "+5" gives 5.
        if (element == null)
            return def;
        try {
            return Integer.parseInt(element);
        } catch (NumberFormatException e) {
        }
        return def;
    }

    /**
     * 从一个 String 对象中解析出整形 long
     *
     * @param element 解析的字符对象
     * @return 解析之后的整形 Long
     */
    public static long parseLong(String element)
    {
        return parseLong(element, 0);
    }

    /**
     * 从一个 String 对象中解析出整形 long
     *
     * @param element 解析的字符对象
     * @return 解析之后的整形 Long
     */
    public static long parseLong(String element, long def)
    {
        // Null, blanks, non-digits and values past the long range all give def.
        if (element == null)
            return def;
        try {
            return Long.parseLong(element);
        } catch (NumberFormatException e) {
        }
        return def;
    }

    /**
     * @param object 需要检测的对象
     * @return 检测当前对象是否为null
     */
    public static boolean isNull(Object object)
    {
        return null == object;
    }

    /**
     * @param object 需要检测的对象
     * @return 检测当前对象是否不为null
     */
    public static boolean isNotNull(Object object)
    {
        return null != object;
    }
}

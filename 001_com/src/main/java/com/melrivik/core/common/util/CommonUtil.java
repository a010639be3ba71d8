/*
 * Stateless static helpers for colors, text width, dates, class names, process identity, URL and
 * phone checks, and overlay permission, built on the null and blank checks inherited from
 * ObjectUtils. Most methods guard their inputs and return a neutral value such as "", false, 0,
 * null or a given default instead of throwing. Process lookup chains three sources: the
 * running-process list, then /proc/<pid>/cmdline, then the package name, and isMainProcess
 * compares that result with the package name. The overlay check picks a strategy by API level and
 * reaches Settings and the AppOps service through reflection.
 */
package com.melrivik.core.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.DensityUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.StringConverter;
import com.gx.easttv.core_framework.utils.text.StringUtils2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类，不依赖任何具体业务
 */

public class CommonUtil extends ObjectUtils {
    /**
     * These are public and non-final, so reassigning HTTP_PREFIX or HTTPS_PREFIX changes what
     * isNotWebUrl accepts.
     */
    public static String HTTP_PREFIX = "http://";
    public static String HTTPS_PREFIX = "https://";
    public static String FILE_PREFIX = "file://";


    /**
     * 将两个颜色进行平均计算的混合
     *
     * @param color1     第一个颜色
     * @param color2     第二个颜色
     * @param multiplier color2对于color1的易变性 [0,1]
     * @return 混合后的颜色
     */
    public static int blendColors(int color1, int color2, double multiplier) {
        // Each channel is unpacked separately so it can be interpolated linearly as c1 + (c2 - c1)
        // * multiplier.
        int a1 = Color.alpha(color1);
        int r1 = Color.red(color1);
        int b1 = Color.blue(color1);
        int g1 = Color.green(color1);

        int a2 = Color.alpha(color2);
        int r2 = Color.red(color2);
        int b2 = Color.blue(color2);
        int g2 = Color.green(color2);
        // A fully transparent alpha (0) on either side is treated as opaque 255 before blending,
        // and 0.5 is added so the int cast rounds to nearest; e.g. r1 = 0, r2 = 255, multiplier
        // 0.5 gives 0 + 127.5 + 0.5 = 128.
        double newA = (a1 == 0 ? 255 : a1) + (((a2 == 0 ? 255 : a2) - (a1 == 0 ? 255 : a1)) * multiplier + 0.5);
        double newR = r1 + ((r2 - r1) * multiplier + 0.5);
        double newG = g1 + ((g2 - g1) * multiplier + 0.5);
        double newB = b1 + ((b2 - b1) * multiplier + 0.5);
        // Only alpha is capped at 255; the color channels stay within 0..255 as long as multiplier
        // lies in [0,1].
        return Color.argb(Math.min((int) newA, 255), (int) newR, (int) newG, (int) newB);
    }

    /**
     * 根据 文字 获取 文字 在屏幕上 的 长度
     *
     * @param str
     * @param fontSize
     * @return
     */
    public static int measureTextWidth(String str, float fontSize) {
        // A fresh Paint is built on each call, the size is given in sp and converted to pixels
        // first, and the measured float width is truncated, not rounded.
        Paint paint = new Paint();
        paint.setTextSize(DensityUtils.spToPx(fontSize));
        float width = paint.measureText(str);
        return (int) width;
    }

    /**
     * 解析颜色字符串，失败时返回默认值
     *
     * @param color
     * @param defaultColor 默认值
     * @return
     */
    public static int parseColorOrDefault(String color, int defaultColor) {
        // The literal text "null" is treated the same as a missing value.
        if (isNull(color) || StringUtils2.equals("null", color)) {
            return defaultColor;
        }
        try {
            // Color.parseColor throws for unknown names or malformed hex, and the catch turns that
            // into defaultColor.
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * 获取类名，cls为空时返回空字符串
     *
     * @param cls
     * @return
     */
    public static String getClassName(Class cls) {
        // A null class yields "" rather than throwing, so callers can log or compare names without
        // their own check.
        if (isNull(cls)) {
            return "";
        }
        return cls.getName();
    }

    public static String getSimpleClassName(Class cls) {
        if (isNull(cls)) {
            return "";
        }
        return cls.getSimpleName();
    }

    public static String getClassNameOrEmpty(Class cls) {
        // Reuses getClassName, so a null class is already mapped to "" before the converter runs.
        return StringConverter.convert(CommonUtil.getClassName(cls));
    }

    public static String getSimpleClassNameOrEmpty(Class cls) {
        return StringConverter.convert(CommonUtil.getSimpleClassName(cls));
    }

    public static String formatTimestamp(String timestamp, String dateFormat) {
        // timestamp must be epoch milliseconds as decimal text, otherwise Long.valueOf throws
        // NumberFormatException; the result uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        long lcc = Long.valueOf(timestamp);
        return sdf.format(new Date(lcc));
    }

    /**
     * 验证两个颜色值  colorA colorB，并且将混合后的颜色值转换成十六进制字符串返回
     *
     * @param colorA 颜色值如：#ff272D3C  #ffffff  #00ff
     * @param colorB 颜色值如：#00000000
     * @return 返回混合后的十六进制字符串如：#6c272d3c
     */
    public static String blendHexColors(String colorA, String colorB, double multiplier) {
        String hexColor = "";
        try {
            // Both strings go through Color.parseColor, so forms like "#ffffff" or "#ff272d3c"
            // work; an invalid one throws and the method returns "".
            int result = CommonUtil.blendColors(Color.parseColor(colorA), Color.parseColor(colorB), multiplier);
            int a = Color.alpha(result);
            int r = Color.red(result);
            int g = Color.green(result);
            int b = Color.blue(result);
            // Always emits eight lowercase hex digits in ARGB order, so blending opaque "#ffffff"
            // with itself yields "#ffffffff".
            hexColor = String.format("#%02x%02x%02x%02x", a, r, g, b);
        } catch (Exception e) {
            LogHelper.e("");
            return "";
        } catch (Throwable e) {
            LogHelper.e("");
            return "";
        }
        LogHelper.e(hexColor);
        return hexColor;
    }

    public static boolean isNotErrorCode(int errorCode) {
        // Both 0 and -1 count as error codes; isErrorCode is its exact complement.
        return errorCode != 0 && errorCode != -1;
    }

    public static boolean isErrorCode(int errorCode) {
        return errorCode == 0 || errorCode == -1;
    }


    /**
     * 输入格式请使用   JAVA   API  规定的格式
     *
     * @param originTime String       源字符串
     * @param oldPattern String       源字符串的格式
     * @param newPattern String       目标要修改的格式
     * @return String newPattern格式的时间
     */
    public static String convertDateFormat(String originTime, String oldPattern, String newPattern) {
        //如果 都未表明格式，则采用默认的格式
        if (isBlank(oldPattern)) {
            // Each blank pattern defaults independently to yyyy-MM-dd HH:mm:ss, so passing only
            // newPattern still parses the input in that default layout.
            oldPattern = "yyyy-MM-dd HH:mm:ss";
        }
        if (isBlank(newPattern)) {
            newPattern = "yyyy-MM-dd HH:mm:ss";
        }
        if (isBlank(originTime)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(oldPattern);
        Date date = null;
        try {
            // A parse failure is only logged; date stays null and the check below returns "".
            date = sdf.parse(originTime);
        } catch (ParseException e) {
            e.printStackTrace();
            LogHelper.e("oldPattern 格式不对");
        }
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat(newPattern);
        return sdf1.format(date);
    }

    public static boolean hasNullElement(Object... objs) {
        // A null varargs array counts as containing null, while an empty array returns false.
        if (isNull(objs)) {
            return true;
        }
        for (Object o : objs) {
            if (isNull(o)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断某个activity是否可用
     *
     * @param context
     * @param pakeageName
     * @param className
     * @return
     */
    public static boolean isActivityAvailable(Context context, String pakeageName, String className) {
        if (isNull(context)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (isNull(packageManager)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(pakeageName, className);
        // With an explicit package and class set on the intent, a non-empty result list means the
        // system can resolve that activity.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        return !isEmpty(list);
    }

    public static String[] toStringArray(List<String> list) {
        // Null or empty input returns null, not an empty array, so callers must null-check the
        // result.
        if (isEmpty(list)) {
            return null;
        }
        String[] result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    public static int getListSize(List cache) {
        // Null and empty lists both give 0.
        if (CommonUtil.isEmpty(cache)) {
            return 0;
        } else {
            return cache.size();
        }
    }

    /**
     * 从数据文件中获取进程名
     *
     * @param pid
     * @return
     */
    public static String readProcessCmdline(int pid) {
        BufferedReader reader = null;
        try {
            // /proc/<pid>/cmdline holds the process name followed by NUL-separated arguments; only
            // the first line is read.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                // String.trim also strips trailing NUL characters, since it removes every char at
                // or below U+0020.
                line = line.trim();
            }
            // Any read failure falls through to return null; the finally block closes the reader
            // on both paths.
            return line;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static String getProcessName(Context context) {
        if (CommonUtil.isNull(context)) {
            return "";
        }
        String processName = "";
        try {
            // First source: scan the running processes for the entry whose pid equals this
            // process.
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                if (processInfos != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                        if (appProcess.pid == Process.myPid()) {
                            processName = appProcess.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogHelper.e(e);
        }
        // If the list gave no name, fall back to the /proc cmdline, and if that is blank too, to
        // the package name.
        if (isBlank(processName)) {
            String cmdlineProcessName = readProcessCmdline(Process.myPid());
            if (isBlank(cmdlineProcessName)) {
                processName = context.getPackageName();
            } else {
                processName = cmdlineProcessName;
            }
        }
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        if (CommonUtil.isNull(context)) {
            return false;
        }
        boolean result = false;
        String processName = CommonUtil.getProcessName(context);
        if (processName != null) {
            // The main process is the one whose name equals the package name exactly.
            if (processName.equals(context.getPackageName())) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isNotWebUrl(String text) {
        if (isBlank(text)) {
            return true;
        }
        if (!StringUtils2.startsWithAny(text, HTTP_PREFIX, HTTPS_PREFIX)) {
            return true;
        }
        return false;
    }

    /**
     * 通过正则判断字符串是否是合法的手机号码
     *
     * @param mobiles 字符串
     */
    public static boolean isPhoneNumber(String mobiles) {
        // Matches the whole string only: a leading "1", one character from the bracketed class,
        // then exactly nine digits, eleven characters in all; a fresh Pattern is compiled per
        // call.
        Pattern p = Pattern.compile("^[1][3-5|7-8]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 判断是否是24小时格式
     *
     * @param context
     * @return
     */
    public static boolean is24HourFormat(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

    // 判断一个字符串是否都为数字
    public static boolean isDigitsOnly(String str) {
        // The * quantifier lets the empty string match, so "" returns true while "12a" returns
        // false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 尝试获取Activity
     *
     * @param context
     * @return
     */
    public static Activity getActivity(Context context) {
        // Unwraps nested ContextWrapper layers recursively until an Activity is found; an
        // Application context or null gives null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 是否有权限在手机屏幕上绘制
     *
     * @param context
     * @return
     */
    public static boolean canDrawOverlays(Context context) {
        if (CommonUtil.isNull(context)) {
            return false;
        }
        // API 23 and up call Settings.canDrawOverlays via reflection, and any failure leaves
        // result false.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean result = false;
            try {
                Method methods = Settings.class.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (boolean) methods.invoke(null, context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }
        // API 19 to 22 check the AppOps mode; below 19 the permission is assumed granted.
        if (Build.VERSION.SDK_INT >= 19) {
            return checkOverlayOp(context);
        }
        return true;
    }

    private static boolean checkOverlayOp(Context context) {
        if (CommonUtil.isNull(context)) {
            return false;
        }
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            // checkOp(int, int, String) is looked up by reflection on the AppOps service object; a
            // missing method throws, is swallowed, and the method returns false.
            Method method = object.getClass().getMethod("checkOp", int.class, int.class, String.class);
            if (method == null) {
                return false;
            }
            // 24 为悬浮窗权限对应的 op
            int mode = (Integer) method.invoke(object, 24, Binder.getCallingUid(), context.getPackageName());
            // Only MODE_ALLOWED counts as permitted; every other mode returns false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable ignore) {
        }
        return false;
    }
}

/*
 * Screen and window helpers: read system dimension resources for notch, status and navigation bar
 * sizes, report raw and real screen sizes, detect long screens, and set window flags for full
 * screen or hidden system bars. The notch and status bar lookups double their result on Flyme OS 4
 * builds detected by isFlymeOs4. Real screen sizes are cached per orientation in a static two-slot
 * array and the long-screen answer in two static flags, so after the first successful measurement
 * neither is refreshed on later display changes.
 */
package com.melrivik.core.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;

import java.lang.reflect.Method;

/***
 * @description 关于界面显示的所有uitl
 */
public class DisplayUtil {

    /**
     * Slot indices into REAL_SIZE_CACHE; any orientation other than portrait uses LANDSCAPE_INDEX.
     */
    private static final int PORTRAIT_INDEX = 0;
    private static final int LANDSCAPE_INDEX = 1;
    /*index为横竖屏；value是真实的大小*/
    private static volatile Point[] REAL_SIZE_CACHE = new Point[2];
    /**
     * LONG_SCREEN_CHECKED is set before measuring, so LONG_SCREEN_FLAG stays fixed after the first
     * call with a non-null context, even if that call could not measure.
     */
    private static volatile boolean LONG_SCREEN_CHECKED;
    private static volatile boolean LONG_SCREEN_FLAG;

    /**
     * 获取刘海区域的高度
     *
     * @param context
     * @return
     */
    public static int getNotchHeight(Context context) {
        // Reads the framework dimen "notch_height"; if the resource is absent the id is 0 and the
        // result stays 0.
        int result = 0;
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        // On Flyme OS 4 the value is doubled, e.g. 40 px becomes 80 px.
        if (isFlymeOs4()) {
            result = result * 2;
        }
        return result;
    }

    /**
     * 全屏和非全屏切换
     *
     * @param activity
     */
    public static void setFullScreen(Activity activity, boolean isFull) {
        // Null or already destroyed activities are skipped without touching any window.
        if (activity == null || ContextUtils.isActivityDestroyed(activity)) {
            return;
        }

        Window window = activity.getWindow();
        if (isFull) {
            //全屏
            WindowManager.LayoutParams attrs = window.getAttributes();
            // FLAG_FULLSCREEN is set through the layout attributes, then FLAG_LAYOUT_NO_LIMITS
            // lets the window extend past the screen decorations; the else branch clears both.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            //非全屏
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(attrs);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 隐藏navigation bar  和 status bar
     *
     * @param window
     */
    public static void setImmersiveFlags(Window window) {
        if (ObjectUtils.isNull(window)) {
            return;
        }
        // API 12 to 18 pass View.GONE as the visibility value, API 11 and below are left
        // unchanged, and API 19+ hide status and navigation bars in sticky immersive mode, where
        // bars swiped into view hide again by themselves.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 判断系统版本是否flymeOs4.x,如果是4.x则需要特殊处理一套
     *
     * @return
     */
    public static boolean isFlymeOs4() {
        boolean flag = false;

        final String fymeOs4SysVersion = "4.4.4";

        //系统版本号等于4.4.4,进一步判断INCREMENTAL（为空时判断DISPLAY）是否包含Flyme OS 4标识
        if (fymeOs4SysVersion.equals(Build.VERSION.RELEASE)) {
            String incremental = Build.VERSION.INCREMENTAL;
            String sdkVersion = Build.DISPLAY;

            if (!TextUtils.isEmpty(incremental)) {
                flag = incremental.contains("Flyme_OS_4");
            } else {
                flag = sdkVersion.contains("Flyme OS 4");
            }
        }
        return flag;

    }

    /**
     * 获取刘海区域的宽度
     *
     * @param context
     * @return
     */
    public static int getNotchWidth(Context context) {
        int result = 0;
        // Same lookup and Flyme doubling as getNotchHeight, for the "notch_width" dimen.
        int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (isFlymeOs4()) {
            result = result * 2;
        }
        return result;
    }

    /**
     * 隐藏navigation bar
     *
     * @param window
     */
    public static void setStableLayoutFlags(Window window) {
        if (ObjectUtils.isNull(window)) {
            return;
        }
        // API 12 to 18 set View.GONE as visibility; the next branch is reached only for API 11 and
        // below and does nothing; API 19+ hide just the navigation bar.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = window.getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < 19) {
            return;
        } else {
            //for new api versions.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 获取状态栏的高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Framework "status_bar_height" dimen, 0 if missing and doubled on Flyme OS 4;
        // ShareImageHelper subtracts this from the screen height.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        if (isFlymeOs4()) {
            result = result * 2;
        }
        return result;
    }


    /**
     * 获取navigation_bar_height栏高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        // Below Lollipop the height is always 0; otherwise both the dimen resource and
        // hasNavigationBar must agree, so a device with the resource but hardware keys reports 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }
        int result = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && hasNavigationBar(context)) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取屏幕真实高度，按横竖屏缓存
     *
     * @param context
     * @return
     */
    public static int getRealScreenHeight(Context context) {
        // Before API 17 getRealSize is not available, so display metrics are returned directly and
        // nothing is cached.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getScreenHeight(context);
        }
        int orientationIndex;
        int orientation = context.getResources().getConfiguration().orientation;
        // Portrait maps to slot 0; landscape and undefined orientation share slot 1.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            orientationIndex = PORTRAIT_INDEX;
        } else {
            //横屏
            orientationIndex = LANDSCAPE_INDEX;
        }
        // The first call per orientation stores the raw display size, and later calls return it
        // unchanged; getRealScreenWidth reads x from the same Point. A missing WindowManager
        // returns metrics without filling the slot, so the next call retries.
        if (REAL_SIZE_CACHE[orientationIndex] == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return getScreenHeight(context);
            }
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            REAL_SIZE_CACHE[orientationIndex] = point;
        }
        return REAL_SIZE_CACHE[orientationIndex].y;
    }

    /**
     * 获取屏幕真实宽度，按横竖屏缓存
     *
     * @param context
     * @return
     */
    public static int getRealScreenWidth(Context context) {
        // Mirror of getRealScreenHeight returning x; both methods fill and read the same cache
        // slots.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getScreenWidth(context);
        }
        int orientationIndex;
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            orientationIndex = PORTRAIT_INDEX;
        } else {
            //横屏
            orientationIndex = LANDSCAPE_INDEX;
        }
        if (REAL_SIZE_CACHE[orientationIndex] == null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return getScreenWidth(context);
            }
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            REAL_SIZE_CACHE[orientationIndex] = point;
        }
        return REAL_SIZE_CACHE[orientationIndex].x;
    }

    public static int getScreenHeight(Context context) {
        int result = 0;
        // A null context gives 0; otherwise the value comes from the DisplayMetrics of the
        // context's resources.
        if (context != null) {
            result = context.getResources().getDisplayMetrics().heightPixels;
        }
        return result;
    }

    public static int getScreenWidth(Context context) {
        int result = 0;
        if (context != null) {
            result = context.getResources().getDisplayMetrics().widthPixels;
        }
        return result;
    }

    /**
     * 长宽比不小于1.97视为长屏，只检测一次
     */
    public static boolean isLongScreen(Context context) {
        // A null context returns the current flag without marking the check done, so a later call
        // with a real context still measures.
        if (LONG_SCREEN_CHECKED || context == null) {
            return LONG_SCREEN_FLAG;
        }
        LONG_SCREEN_CHECKED = true;
        LONG_SCREEN_FLAG = false;
        // Pre-Lollipop devices are recorded as not long permanently, because the checked flag is
        // already set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return LONG_SCREEN_FLAG;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width, height;
            // The short side is taken as width so the ratio ignores orientation: 1080 x 2160 gives
            // 2.0 and counts as long, while 1080 x 1920 gives about 1.78 and does not.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            if (height / width >= 1.97f) {
                LONG_SCREEN_FLAG = true;
            }

        }
        return LONG_SCREEN_FLAG;
    }

    /**
     * 判断是否存在虚拟按键，逻辑与生成虚拟按键高度一致
     *
     * @return true:存在 false:没有
     */
    private static boolean hasNavigationBar(Context context) {
        boolean hasMenuKey = false;
        Resources rs = context.getResources();
        // Starts from the framework boolean "config_showNavigationBar", false if the resource is
        // missing.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasMenuKey = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys system property, read through reflection on
            // android.os.SystemProperties, overrides the resource: "1" means no navigation bar,
            // "0" means one is shown, and any other value or a reflection failure keeps the
            // resource answer.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            //判断是否隐藏了底部虚拟按键
            if ("1".equals(navBarOverride)) {
                hasMenuKey = false;
            } else if ("0".equals(navBarOverride)) {
                hasMenuKey = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasMenuKey;

    }
}

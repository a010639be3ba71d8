/*
 * Decides when to show a warm splash ad after the app comes back from the background.
 * onAppBackground records the time the app left the foreground. onAppForeground acts only on the
 * next background-to-foreground transition, converting the elapsed milliseconds to seconds before
 * handing them to startAppOpenAd.
 */
package android.shadow.branch.warmsplash;

import android.app.Activity;
import android.content.Intent;
import android.shadow.branch.ShadowInitializer;

import com.mop.catsports.R;
import com.melrivik.core.app.ActivityTracker;

/**
 * 闪屏管理器
 */
public class SplashLauncher {
    // 是否处于前台（外部可通过resetSplashState重置）
    private static boolean inForeground = true;
    // 进入后台的时间（单位：毫秒）
    private static long backgroundTime;

    public static void onAppForeground(Activity activity) {
        if (inForeground) {
            return;
        }
        inForeground = true;
        if (backgroundTime == 0) {
            return; // 防止首次启动时触发
        }
        long duration = System.currentTimeMillis() - backgroundTime;
        startAppOpenAd(activity, duration / 1000);
    }

    public static void onAppBackground(Activity activity) {
        inForeground = ActivityTracker.getInstance().isForeground();
        if (!inForeground) {
            backgroundTime = System.currentTimeMillis();
        }
    }

    // 重置闪屏状态（对外接口）
    public static void resetSplashState() {
        inForeground = true;
    }

    // 根据后台时长（单位：秒）启动广告
    private static void startAppOpenAd(Activity activity, long duration) {
        if (!ShadowInitializer.initialized) {
            return;
        }
        // Only gaps of at least 600 seconds open the ad. An absence of 650000 ms gives 650 and
        // launches WarmSplashActivity, while 300000 ms gives 300 and does nothing.
        if (duration < 600) return;
        Intent intent = new Intent(activity, WarmSplashActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.ip_fade_in, 0);
    }
}

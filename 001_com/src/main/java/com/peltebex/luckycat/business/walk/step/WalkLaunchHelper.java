/*
 * Stores per-banner clicked flags as booleans in the private "banner_prefs" preferences.
 * markClicked sets a flag and isMarked reads it, both keyed by the id. clearAll wipes the whole
 * file.
 */
package com.peltebex.luckycat.business.walk.step;

import android.content.Context;
import android.content.SharedPreferences;

import com.gx.easttv.core_framework.utils.ObjectUtils;

/**
 * Banner标记管理工具类
 * <p>
 * 用于存储和查询Banner是否已被点击的状态。
 */
public class WalkLaunchHelper {

    // SharedPreferences配置文件名
    private static final String PREFS_NAME = "banner_prefs";
    // Banner点击标记键的前缀
    private static final String MARK_KEY_PREFIX = "is_banner_mark_clicked_";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 标记Banner为已点击状态
     *
     * @param context 上下文
     * @param appId   Banner标识
     */
    public static void markClicked(Context context, String appId) {
        // A null context or empty id writes nothing.
        if (ObjectUtils.isNull(context) || ObjectUtils.isEmpty(appId)) {
            return;
        }
        try {
            // The key is the prefix plus the id, so id "12" gives "is_banner_mark_clicked_12".
            // apply() writes in the background, and any failure is swallowed.
            getPrefs(context)
                    .edit()
                    .putBoolean(MARK_KEY_PREFIX + appId, true)
                    .apply();
        } catch (Exception ignored) {
        }
    }

    /**
     * 检查Banner是否已被标记为已点击状态
     *
     * @param context 上下文
     * @param appId   Banner标识
     * @return true表示已点击，false表示未点击
     */
    public static boolean isMarked(Context context, String appId) {
        if (ObjectUtils.isNull(context) || ObjectUtils.isEmpty(appId)) {
            return false;
        }
        try {
            return getPrefs(context)
                    .getBoolean(MARK_KEY_PREFIX + appId, false);
        } catch (Exception ignored) {
        }
        // A read failure returns false, the same as a banner never marked.
        return false;
    }

    /**
     * 清除所有Banner标记状态
     *
     * @param context 上下文
     */
    public static void clearAll(Context context) {
        if (ObjectUtils.isNull(context)) {
            return;
        }

        try {
            // Clears the whole preferences file, removing every banner's mark at once.
            getPrefs(context).edit().clear().apply();
        } catch (Exception ignored) {
        }
    }
}

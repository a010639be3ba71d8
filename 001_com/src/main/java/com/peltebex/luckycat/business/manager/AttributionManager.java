/*
 * Fetches the srcqid and srcplat attribution values and keeps them in preferences.
 * fetchAttribution skips the request once both are stored. Otherwise it asks the server and saves
 * each non-null field of the callback's key object. The getters return null when a value is
 * absent, and the skip check relies on that.
 */
package com.peltebex.luckycat.business.manager;

import android.content.Context;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.business.main.api.MainApi;
import com.peltebex.luckycat.common.bean.Attribution;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.serverbean.ServerAttribution;

import okhttp3.Response;

public class AttributionManager {
    /**
     * 拉取媒体归因数据
     */
    public static void fetchAttribution() {
        // All reads and writes use the application context. Without one the method does nothing.
        final Context context = CommonUtils.getAppContext();
        if (CommonUtil.isEmpty(context)) {
            return;
        }

        String srcqid = getSrcqid(context);
        String srcplat = getSrcplat(context);
        // The request is skipped only when both values are cached. If either one is missing, the
        // request runs again.
        if (srcqid != null && srcplat != null) {
            return;
        }
        // The context's hash code is passed as the request's first argument.
        MainApi.getInstance().fetchAttribution(context.hashCode(), new ResponseCallback<ServerAttribution, Attribution>() {

            @Override
            public void onSuccess(Attribution key, ServerAttribution bean, Response response) {
                // The result arrives as the callback's key object. An empty one leaves the cache
                // unchanged.
                if (CommonUtil.isEmpty(key)) {
                    return;
                }

                // Each field is saved on its own. A reply carrying only srcqid stores that value,
                // and a later call fetches again for srcplat.
                if (key.getSrcqid() != null) {
                    saveSrcqid(context, key.getSrcqid());
                }

                if (key.getSrcplat() != null) {
                    saveSrcplat(context, key.getSrcplat());
                }
            }

            // A failure keeps whatever was cached. Because the values stay missing, the next call
            // retries.
            @Override
            public void onError(String key, String msg, Response response, Exception e) {
                // 拉取失败，不处理。
            }
        });
    }

    /**
     * 获取媒体id
     */
    public static String getSrcqid(Context context) {
        if (CommonUtil.isEmpty(context)) {
            return null;
        }
        // The null default is the "not stored yet" signal that fetchAttribution checks.
        return CatPreferences.getString(context, "com_peltebex_luckycat_srcqid", null);
    }

    /**
     * 获取媒体平台
     */
    public static String getSrcplat(Context context) {
        if (CommonUtil.isEmpty(context)) {
            return null;
        }
        return CatPreferences.getString(context, "com_peltebex_luckycat_srcplat", null);
    }

    /** 保存媒体id */
    private static void saveSrcqid(Context context, String value) {
        // This guard keeps the saver usable on its own, even though fetchAttribution has already
        // checked the context.
        if (CommonUtil.isEmpty(context)) {
            return;
        }
        CatPreferences.putString(context, "com_peltebex_luckycat_srcqid", value);
    }

    /** 保存媒体平台 */
    private static void saveSrcplat(Context context, String value) {
        if (CommonUtil.isEmpty(context)) {
            return;
        }
        CatPreferences.putString(context, "com_peltebex_luckycat_srcplat", value);
    }

}

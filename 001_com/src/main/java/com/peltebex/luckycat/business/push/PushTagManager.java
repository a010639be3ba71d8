/*
 * Keeps the push SDK's tags matched to the audience tags the server assigns to the logged-in user,
 * at most once per calendar day. onAppLaunch compares the stored last-launch time with now and, on
 * a new day, saves the current time and calls fetchPushTags. fetchPushTags needs a logged-in user
 * with a creation time, and sends the server's tag list to syncCloudTags, which updates
 * STPushManager only when the list's JSON differs from the cached copy. onVersionChanged clears
 * both stored values so the next launch syncs again. The two preference keys are the state shared
 * by these methods.
 */
package com.peltebex.luckycat.business.push;

import android.content.Context;

import com.google.gson.Gson;
import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.DateUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.my.sdk.stpush.STPushManager;
import com.my.sdk.stpush.open.Tag;
import com.peltebex.luckycat.business.main.api.MainApi;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.walk.step.WalkLaunchHelper;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.serverbean.ServerPushTags;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Response;

/**
 * 打开app时，对按云端人群标签进行分类
 */

public class PushTagManager {

    private static PushTagManager instance;

    private PushTagManager() {
    }

    public static PushTagManager getInstance() {
        if (instance == null) {
            synchronized (PushTagManager.class) {
                if (instance == null) {
                    instance = new PushTagManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tags are compared as JSON text, so the same tags in a different order count as a change. A
     * null or empty list returns early and leaves both the cache and the SDK tags as they are.
     */
    private void syncCloudTags(Context context, ArrayList<String> cloudTags) {
        if (CommonUtil.isNull(context) || CommonUtil.isEmptyCollection(cloudTags)) {
            return;
        }

        Gson gson = new Gson();

        final String cloudTagCache = gson.toJson(cloudTags);

        String localTagCache = CatPreferences.getString(context, "com_peltebex_luckycat_cache_cloud_push_tags");

        boolean equal = StringUtils2.isEqual(cloudTagCache, localTagCache);

        if (equal) {
            return;
        }

        //更新本地缓存
        CatPreferences.saveString(context, "com_peltebex_luckycat_cache_cloud_push_tags", cloudTagCache);

        // Each server string becomes one Tag with that name, in list order.
        Tag[] tags = new Tag[cloudTags.size()];
        for (int i = 0; i < cloudTags.size(); i++) {
            String tagName = cloudTags.get(i);
            Tag tag = new Tag();
            tag.setName(tagName);
            tags[i] = tag;
        }

        //更新云端标签
        STPushManager.getInstance().setTag(context, tags);
    }

    /**
     * The app was installed or updated: the kept tags and the day of the last fetch are
     * forgotten, so the next launch fetches the tags and hands them to push again.
     */
    public void onVersionChanged(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }
        CatPreferences.saveString(context, "com_peltebex_luckycat_cache_cloud_push_tags", "");
        CatPreferences.saveString(context, "com_peltebex_luckycat_last_launch_app_time", "");
    }

    public void onAppLaunch(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        String lastLaunchApptime = CatPreferences.getString(context, "com_peltebex_luckycat_last_launch_app_time");

        long nowTime = System.currentTimeMillis();

        // A blank value, as on the first launch or after onVersionChanged, skips the day check and
        // goes straight to saving the time and fetching.
        if (!CommonUtil.isBlank(lastLaunchApptime)) {
            long lastLaunchTime = NumberParser.parseLong(lastLaunchApptime);

            // isNewDayFshion is true when both times fall on the same day, and in that case the
            // method returns without fetching.
            boolean isNewDayFshion = DateUtils.isSameDay(new Date(lastLaunchTime), new Date(nowTime));

            if (isNewDayFshion) {
                return;
            } else {
                // WalkLaunchHelper.clearAll runs only when an earlier launch was stored, never on
                // the very first launch.
                WalkLaunchHelper.clearAll(context);
            }
        }

        // The time is saved before the fetch, so a failed request still counts as today's launch.
        CatPreferences.saveString(context, "com_peltebex_luckycat_last_launch_app_time", String.valueOf(nowTime));

        fetchPushTags(context);
    }

    public void fetchPushTags(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        UserManager userManager = UserManager.getInstance();
        // Tags are fetched only for a logged-in user with a non-blank creation time, which is sent
        // with the request.
        boolean login = userManager.isLoggedIn();
        if (!login) {
            return;
        }

        String createTime = userManager.getCreateTime();
        if (CommonUtil.isBlank(createTime)) {
            return;
        }

        MainApi.getInstance().fetchPushTags(hashCode(),
                createTime, new ResponseCallback<ServerPushTags, ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> tags, ServerPushTags payload, Response response) {
                        // Only the success path is handled, and the tag list, not the payload
                        // object, is passed on.
                        syncCloudTags(context, tags);
                    }
                });
    }
}

/*
 * Runs startup work for the welcome screen: it decides whether a launch ad may show, records each
 * shown ad, starts background services and reacts to the launch intent's URL.
 * ensureLoadHintManager updates the open counters on every call and then checks them against a
 * JSON ad config of cap, number and interval. recordOpenAdShown writes the show time and count
 * that the next check reads, so the two must be paired for the interval and cap limits to work.
 */
package com.peltebex.luckycat.business.startup.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.shadow.d_2;
import android.support.shadow.utils.e;

import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.melrivik.core.common.base._activity_fragment.LoadHintFragmentBase;
import com.melrivik.core.common.util.CommonUtil;
import com.my.sdk.core_framework.log.LogUtils;
import com.peltebex.luckycat.business.calendar.CalendarReminder;
import com.peltebex.luckycat.business.startup.ui.WelcomeActivity;
import com.peltebex.luckycat.business.statics.helper.LocationUploader;
import com.peltebex.luckycat.business.statics.helper.StaticsSwitch;
import com.peltebex.luckycat.business.walk.service.StepServiceManager;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;
import com.peltebex.luckycat.common.permission.PermissionManager;

import org.json.JSONObject;

public class SplashPresenter extends LoadHintFragmentBase<WelcomeActivity> {

    /**
     * 注册全局配置回调，收到配置后自动注销
     */
    private void loadAppConfig() {
        // The anonymous callback passes itself to unregister after its first config, so it runs at
        // most once per registration.
        AppConfigCache.getInstance().register(new AppConfigCallback() {

            private void unregisterListener() {
                AppConfigCache.getInstance().unregister(this);
            }

            @Override
            public void onConfig(AppConfig appConfig) {

                super.onConfig(appConfig);

                unregisterListener();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Resets the permission manager before the base class runs its own teardown.
        PermissionManager.getInstance().reset();
        super.onDestroy();
    }

    public boolean ensureLoadHintManager() {
        long lastOpenTime = d_2.b("sp_key_app_last_open_time", 0L);
        long openCount = d_2.b("sp_key_app_open_count", 0L);
        // When e.a returns false, the open count is set to 1 and both ad-show values are zeroed;
        // otherwise the stored open count is incremented.
        if (!e.a(lastOpenTime)) {
            // 纪录今天的第一次启动
            d_2.a("sp_key_app_open_count", 1L);
            d_2.a("sp_key_app_last_open_ad_show_time", 0L);
            d_2.a("sp_key_app_open_ad_show_count", 0L);
        } else {
            d_2.a("sp_key_app_open_count", openCount + 1);
        }
        d_2.a("sp_key_app_last_open_time", System.currentTimeMillis());
        boolean isFirstOpen = d_2.a("sp_key_first_open", true);
        // On the first-open path the method returns false before the ad config is read.
        if (isFirstOpen) {
            d_2.b("sp_key_first_open", false);
            return false;
        }
        String config = d_2.b("sp_key_app_open_ad_config", "");
        if (CommonUtil.isEmpty(config)) {
            return false;
        }
        // All four values start at 0, so a parse failure gives cap 0, and then the final check
        // fails for any non-negative show count.
        long cap = 0L, number = 0L, interval = 0L, interval_time = 0L;
        try {
            JSONObject jsonObject = new JSONObject(config);
            cap = NumberParser.parseLong(jsonObject.optString("cap"));
            number = NumberParser.parseLong(jsonObject.optString("number"));
            interval = NumberParser.parseLong(jsonObject.optString("interval"));
            // interval is in seconds and is converted to milliseconds to compare with
            // currentTimeMillis.
            interval_time = interval * 1000L;
        } catch (Exception e) {
            // 解析失败时，之后的值保持为 0
        }
        // Read again because the earlier branch may have just written a new count.
        openCount = d_2.b("sp_key_app_open_count", 0L);
        long lastShowTime = d_2.b("sp_key_app_last_open_ad_show_time", 0L);
        long showCount = d_2.b("sp_key_app_open_ad_show_count", 0L);
        // Example: with cap "3", number "2" and interval "600", the first open gives false. On a
        // later open, an ad shown 300000 ms earlier is inside the 600000 ms window, so false. Once
        // the window has passed, 2 shows returns true and 3 shows returns false.
        if (openCount < number) { // 开屏数
            return false;
        } else if (System.currentTimeMillis() - lastShowTime < interval_time) {// 间隔
            return false;
        } else if (showCount < cap) { // 最大展示次数
            return true;
        }
        return false;
    }

    /**
     * Call after an ad actually shows: both values written here feed the interval and cap checks
     * in ensureLoadHintManager.
     */
    public void recordOpenAdShown() {
        long now = System.currentTimeMillis();
        d_2.a("sp_key_app_last_open_ad_show_time", now);
        long showCount = d_2.b("sp_key_app_open_ad_show_count", 0L);
        showCount++;
        d_2.a("sp_key_app_open_ad_show_count", showCount);
    }

    /**
     * 启动时统一初始化需要的服务
     */
    public void initServices(Context context) {
        // With a null context nothing is started, not even the config registration.
        if (CommonUtil.isNull(context)) {
            return;
        }
        // Uses the application context so the calendar refresh does not hold on to the calling
        // activity.
        Context app = context.getApplicationContext();

        // app 配置
        loadAppConfig();

        CalendarReminder.refreshCalendarReminders(app);

        // 启动计步服务
        StepServiceManager.getInstance().start();

        LocationUploader.uploadLocationIfNeeded();
    }

    public void handleLaunchIntent(Intent intent) {
        if (CommonUtil.isNull(intent)) {
            return;
        }
        Uri uri = intent.getData();
        if (CommonUtil.isNull(uri)) {
            return;
        }
        String url = uri.toString();
        if (CommonUtil.isEmpty(url)) {
            return;
        }
        LogUtils.e("url>>>" + url);
        // A plain substring test: the URL only has to contain either string somewhere. A URL with
        // neither returns without touching StaticsSwitch.
        if (!url.contains("sms") && !url.contains("ewapcollision.shareinstall.com.cn")) {
            return;
        }
        // This code only enables the switch and never turns it off.
        StaticsSwitch.getInstance().setEnabled(true);
    }
}

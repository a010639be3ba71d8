/*
 * Decides when the blessing overlay, driven by the BlessingView singleton, appears on the main
 * page and three health pages. Showing passes two gates in order: the app config must be absent or
 * have the home switch open, and then the settings config must enable the blessing view. Each gate
 * registers a callback that unregisters itself on its first delivery. Other methods forward pause,
 * resume and dismiss to BlessingView, and a once-per-day flag is computed when the singleton is
 * created.
 */
package com.peltebex.luckycat.business.blessing;

import android.app.Activity;
import android.content.Context;
import com.gx.easttv.core_framework.utils.DateUtils;

import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.ObjectUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.peltebex.luckycat.business.blessing.ui.BlessingView;
import com.peltebex.luckycat.business.health.ui.HealthDrinkWaterActivity;
import com.peltebex.luckycat.business.health.ui.HealthShoulderMotionActivity;
import com.peltebex.luckycat.business.health.ui.HealthSquatActivity;
import com.peltebex.luckycat.business.main.ui.MainActivity;
import com.peltebex.luckycat.common.bean.SettingConfig;
import com.peltebex.luckycat.common.bean.temp.AppConfig;
import com.peltebex.luckycat.common.cache.AppConfigCache;
import com.peltebex.luckycat.common.cache.SettingsCache;
import com.peltebex.luckycat.common.event.listener.AppConfigCallback;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;

/**
 * Describe:祝福语控制类
 */
public class BlessingManager {


    private static BlessingManager instance;

    private BlessingManager() {
    }

    /**
     * Lazily creates the single manager. Creating it also runs the allowShowInterval initializer,
     * which reads and writes preferences.
     */
    public static BlessingManager getInstance() {
        if (instance == null) {
            synchronized (BlessingManager.class) {
                if (instance == null) {
                    instance = new BlessingManager();
                }
            }
        }
        return instance;
    }


    /**
     * Computed once, when the manager is constructed, so isShowAllowed keeps the answer from
     * creation time for as long as this instance lives.
     */
    private boolean allowShowInterval = isTimeToShow();

    /**
     * 获取配置表是否可以显示
     */
    private void loadConfigAndShow(final Activity activity, final boolean isResume) {
        // One-shot: because onConfig unregisters first, the callback reacts only to the first
        // config delivered. A null config counts as permission to show.
        AppConfigCache.getInstance().register(new AppConfigCallback() {
            @Override
            public void onConfig(AppConfig appConfig) {
                super.onConfig(appConfig);
                AppConfigCache.getInstance().unregister(this);
                final boolean show = ObjectUtils.isNull(appConfig) || appConfig.isHomeOpen();
                if (!show) return;
                checkSettingAndShow(activity, false);
            }
        });
    }

    /**
     * 检查设置开关，开启时显示祝福语
     */
    private void checkSettingAndShow(final Activity activity, final boolean isResume) {
        // Returns before registering, so no settings callback is left pending for an invalid
        // activity.
        if (ObjectUtils.isNull(activity) || ContextUtils.isActivityInvalid(activity))
            return;
        SettingsCache.getInstance().register(new SettingsCache.SettingsListener() {
            @Override
            public void onConfigChanged(SettingConfig config) {
                SettingsCache.getInstance().unregister(this);
                // 系统设置配置
                if (!ObjectUtils.isNull(config) && config.isShowBlessingView()) {
                    // Calls show() with no activity, unlike the resume paths. Nothing is shown
                    // when the settings config is null or its switch is off.
                    BlessingView.getInstance().show();
                }
            }
        });
    }


    /**
     * 判断距上次记录是否已跨天，并记录本次时间
     */
    private boolean isTimeToShow() {
        final Context context = CommonUtils.getAppContext();
        // Without an app context, nothing is read or stored and showing is allowed.
        if (ObjectUtils.isNull(context)) return true;
        // Each call overwrites the stored time with now, so a second call on the same day returns
        // false. Example: the stored time is yesterday 22:00 and the call comes today at 08:00;
        // DateUtils.isSameDay is false, so the result is true and today 08:00 is stored.
        final String prefTag = "com_peltebex_luckycat_last_show_blessing_view_time";
        final String prefValue = CatPreferences.getPrefString(context, prefTag);
        final long currentTime = System.currentTimeMillis();
        // On first run there is no stored time, so it stores now and allows showing.
        if (ObjectUtils.isEmpty(prefValue)) {
            CatPreferences.setPrefString(context, prefTag, String.valueOf(currentTime));
            return true;
        }
        final long lastShownTime = NumberParser.parseLong(prefValue);
        CatPreferences.setPrefString(context, prefTag, String.valueOf(currentTime));
        return !DateUtils.isSameDay(lastShownTime);
    }


    /**
     * 获取当前页面是否可以显示
     */
    private boolean isBlessingPage(Activity activity) {
        // Only these four activity types host the overlay. onPageStarted, showPageBlessing and
        // hidePageBlessing check this; resumeBlessing, pausePageBlessing and restartPageBlessing
        // do not.
        if (ObjectUtils.isNull(activity)) return false;
        return activity instanceof HealthSquatActivity
                || activity instanceof HealthDrinkWaterActivity
                || activity instanceof HealthShoulderMotionActivity
                || activity instanceof MainActivity;
    }


    /**
     * 页面开始时显示
     */
    public void onPageStarted(Activity activity) {
        // Skips invalid activities and non-blessing pages, then hands off to the config and
        // settings gates.
        if (ObjectUtils.isNull(activity)
                || ContextUtils.isActivityInvalid(activity))
            return;
        if (!isBlessingPage(activity)) return;
        //加载配置并显示
        loadConfigAndShow(activity,false);
    }

    /**
     * 立即隐藏
     */
    public void dismissBlessing() {
        BlessingView.getInstance().dismiss();
    }

    /**
     * 立即显示
     */
    public void showPageBlessing(Activity activity) {
        // Shows at once on this activity and skips both config gates.
        if (ContextUtils.isActivityInvalid(activity))
            return;
        if (!isBlessingPage(activity)) return;
        BlessingView.getInstance().show(activity);
    }

    /**
     * 隐藏
     */
    public void onAppHidden() {
        BlessingView.getInstance().dismiss();
    }

    /**
     * 暂停
     */
    public void hidePageBlessing(Activity activity) {
        if (ObjectUtils.isNull(activity))
            return;
        if (!isBlessingPage(activity)) return;
        BlessingView.getInstance().pause(activity);
    }

    /**
     * 恢复显示，未显示时重新加载配置
     */
    public void resumeBlessing(final Activity activity) {
        if (ObjectUtils.isNull(activity)
                || ContextUtils.isActivityInvalid(activity))
            return;

        // If the overlay is already up, it is shown again for this activity without checking
        // configs; otherwise both gates run again.
        final boolean shown = BlessingView.getInstance().isShowing();
        if (shown) {
            BlessingView.getInstance().show(activity);
            return;
        }

        loadConfigAndShow(activity,true);
    }

    /**
     * 是否允许显示（同一天内仅首次允许）
     */
    public boolean isShowAllowed() {
        return allowShowInterval;
    }

    /**
     * 暂停页面祝福语
     */
    public void pausePageBlessing(Activity activity) {
        if (ObjectUtils.isNull(activity)
                || ContextUtils.isActivityInvalid(activity))
            return;
        // Unlike hidePageBlessing, pauses on any valid activity, not just on blessing pages.
        BlessingView.getInstance().pause(activity);
    }

    /**
     * 重新开始页面祝福语
     */
    public void restartPageBlessing(Activity activity) {
        if (ObjectUtils.isNull(activity)
                || ContextUtils.isActivityInvalid(activity))
            return;
        // Shows on this activity first, then resumes it there; both calls bypass the config gates.
        BlessingView.getInstance().show(activity);
        BlessingView.getInstance().resume(activity);
    }
}

/*
 * Decides when to offer the water reminder dialog and handles its confirm button. startRemindCheck
 * takes an interval in hours from the ads config, and checkRemindTimer compares it with the last
 * show time kept in CatPreferences. Only when that interval has passed does it fetch the user's
 * water setting. The dialog appears when reminders are off, notifications are disabled, or the
 * setting cannot be read, and showing it records the current time, which restarts the interval.
 * Confirming saves the setting at the server when it was off and enables notifications when they
 * were off.
 */
package com.peltebex.luckycat.business.health.presenter;

import android.app.Activity;

import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.number.NumberUtils;
import com.melrivik.core.common.util.CommonUtil;
import com.melrivik.core.toast.ToastUtils;
import com.peltebex.luckycat.business.health.api.HealthApi;
import com.peltebex.luckycat.business.health.util.drink.DrinkTimeHelper;
import com.peltebex.luckycat.business.manager.NotificationSwitch;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.WaterSetting;
import com.peltebex.luckycat.common.dialog.WaterOpenRemindDialog;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;
import com.peltebex.luckycat.common.util.NotifyPermissionHelper;
import com.peltebex.luckycat.serverbean.ServerAdsConfig;
import com.peltebex.luckycat.serverbean.ServerWaterSetting;

import okhttp3.Response;

public class WaterRemindPresenter {

    /**
     * Created lazily on first show and then reused; dismissRemindDialog clears it, so the next
     * show builds a dialog for the activity passed in at that time.
     */
    private WaterOpenRemindDialog waterRemindDialog;
    /**
     * Used when the config message is empty or the config request fails, and passed to toInt as
     * its fallback value; 360 hours is 15 days.
     */
    private final int intervalHours = 360; // 检查间隔时间(小时)

    public void startRemindCheck(final Activity activity) {
        HealthApi.getInstance().fetchAdsConfig(hashCode(), new ResponseCallback<ServerAdsConfig, String>() {
            @Override
            public void onSuccess(String msg, ServerAdsConfig config, Response response) {
                if (!CommonUtil.isEmpty(msg)) {
                    checkRemindTimer(activity, NumberUtils.toInt(msg, intervalHours));
                } else {
                    checkRemindTimer(activity, intervalHours);
                }
            }

            @Override
            public void onError(String msg, String errorCode, Response response, Exception e) {
                checkRemindTimer(activity, intervalHours);
            }
        });
    }

    /***
     * 检测是否到提醒喝水时间
     */
    private void checkRemindTimer(Activity activity, int hours) {
        // Defaults to 0 when nothing is stored yet, so the first check passes the elapsed-time
        // test.
        long lastNoticeTime = CatPreferences.getLong(CommonUtils.getAppContext(), "com_peltebex_luckycat_drink_water_set_info_sp_name",
                "com_peltebex_luckycat_drink_water_open_notice_time", 0L);
        // hours * 60 * 60 is computed in int before the long 1000 widens it, so hours must stay
        // below about 596,523. For 360 this gives 1,296,000 * 1000 = 1,296,000,000 ms. When the
        // interval has not passed, nothing is fetched or shown.
        if ((System.currentTimeMillis() - lastNoticeTime) > hours * 60 * 60 * 1000l) {
            HealthApi.getInstance().fetchWaterSetting(this.hashCode(), new ResponseCallback<ServerWaterSetting, WaterSetting>() {
                @Override
                public void onSuccess(WaterSetting waterSet, ServerWaterSetting waterSetting, Response response) {
                    if (!CommonUtil.isNull(waterSet)) {
                        // With reminders on and notifications allowed, no dialog appears and the
                        // stored time is not updated, so every later check fetches the setting
                        // again.
                        if (!waterSet.isOpen() || !NotifyPermissionHelper.isNotificationEnabled(activity.getApplication())) {
                            showRemindDialog(activity, waterSet.isOpen(), waterSet);
                        }
                    } else {
                        // A missing setting is treated as reminders off, so confirming saves a
                        // setting with all optional fields null.
                        showRemindDialog(activity, false, null);
                    }
                }

                @Override
                public void onError(String msg, String errorCode, Response response, Exception e) {
                    showRemindDialog(activity, false, null);
                }
            });
        }
    }

    private void showRemindDialog(Activity activity, final boolean isOpen, final WaterSetting waterSetting) {
        // A destroyed activity returns before the time is stored, so the next check tries again.
        if (ContextUtils.isDestroyed(activity)) {
            return;
        }
        if (CommonUtil.isNull(waterRemindDialog)) {
            waterRemindDialog = new WaterOpenRemindDialog(activity);
        }
        // Stored before the dialog opens, so the interval restarts whether or not the user
        // confirms.
        CatPreferences.putLong(CommonUtils.getAppContext(), "com_peltebex_luckycat_drink_water_set_info_sp_name",
                "com_peltebex_luckycat_drink_water_open_notice_time", System.currentTimeMillis());
        EventTracker.reportActivity("mop_10284", "", "show");
        waterRemindDialog.showWithListener(new WaterOpenRemindDialog.RemindDialogListener() {
            @Override
            public void onConfirmClick() {
                // Notification state is captured at click time and decides both whether the toast
                // shows and whether enable is called.
                boolean isOpenCurr = NotificationSwitch.isEnabled(activity.getApplication());
                if (!isOpen) {
                    // Runs only when reminders were off. It passes "1" with the existing get-up
                    // time, sleep time, notice mode and time list, or nulls for all of them when
                    // no setting was read.
                    HealthApi.getInstance().saveWaterSetting(WaterRemindPresenter.this.hashCode(), "1",
                            CommonUtil.isNull(waterSetting) ? null : waterSetting.getGetUpTime(),
                            CommonUtil.isNull(waterSetting) ? null : waterSetting.getSleepTime(),
                            CommonUtil.isNull(waterSetting) ? null : waterSetting.getNoticeMode() + "",
                            CommonUtil.isNull(waterSetting) ? null : DrinkTimeHelper.toTimeString(waterSetting.getTimeList()), new ResponseCallback<ServerWaterSetting, WaterSetting>() {
                                @Override
                                public void onSuccess(WaterSetting waterSetting, ServerWaterSetting serverWaterSetting, Response response) {
                                    // Shown only when notifications were already on at click time;
                                    // otherwise no toast appears and enable is called below
                                    // instead.
                                    if (isOpenCurr) {
                                        ToastUtils.show(CommonUtils.getAppContext(), "开启成功");
                                    }
                                }
                            });
                }
                if (!isOpenCurr) {
                    NotificationSwitch.enable(activity.getApplication());
                }
                EventTracker.reportActivity("mop_10284", "", "click");
            }
        });
    }


    /**
     * Dismisses only a showing dialog, but always drops the reference so the dialog is not kept
     * past the activity it was built with.
     */
    public void dismissRemindDialog() {
        if (!CommonUtil.isNull(waterRemindDialog)) {
            if (waterRemindDialog.isShowing()) {
                waterRemindDialog.dismiss();
            }
            waterRemindDialog = null;
        }
    }
}

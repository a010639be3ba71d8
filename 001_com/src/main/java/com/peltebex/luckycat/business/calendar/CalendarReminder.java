/*
 * Runs a per-account sign-in reminder feature on top of CalendarHelper: an on/off flag in
 * preferences, dialogs to turn it on or off, and syncing reminder configs into the system
 * calendar. Turning it on goes through showSignReminderDialog or enableCalendarReminder to
 * openCalendarReminder, which requests calendar permission when missing. It then registers a
 * one-shot listener on CalendarCache, whose onLoaded deletes the events from the last synced list,
 * inserts one event per config and stores the new list as JSON. Turning it off deletes events by
 * the stored titles and clears the flag. refreshCalendarReminders reruns the sync, gated by a
 * stored timestamp.
 */
package com.peltebex.luckycat.business.calendar;

import android.Manifest;
import android.content.Context;

import com.gx.easttv.core_framework.easypermission.EasyPermissions;
import com.gx.easttv.core_framework.easypermission.model.Permission;
import com.gx.easttv.core_framework.log.LogHelper;
import com.gx.easttv.core_framework.utils.ContextUtils;
import com.gx.easttv.core_framework.utils.lang.NumberParser;
import com.gx.easttv.core_framework.utils.text.StringUtils2;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.main.presenter.MissionUtils;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.common.bean.temp.CalendarConfig;
import com.peltebex.luckycat.common.cache.CalendarCache;
import com.peltebex.luckycat.common.event.listener.CalendarCallback;
import com.peltebex.luckycat.common.dialog.CommonConfirmDialog;
import com.peltebex.luckycat.common.dialog.SignReminderDialog;
import com.peltebex.luckycat.common.permission.PermissionManager;
import com.peltebex.luckycat.common.permission.PermissionSettingsHelper;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.common.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarReminder {

    /**
     * Appended to the open-flag key so each account has its own flag. An accId of "123" gives
     * "_123", while an empty account id gives "", so all users without an id share the bare key.
     */
    public static String getCalendarKeySuffix() {
        String accId = UserManager.getInstance().getAccId();
        if (CommonUtil.isEmptyString(accId)) {
            return "";
        }
        return "_" + accId;
    }

    /**
     * The callback gets false both for an invalid context and when nothing needs doing; otherwise
     * the outcome comes from the dialog flow.
     */
    public static void ensureReminderState(Context context, ReminderResultCallback callback) {
        if (ContextUtils.isContextInvalid(context)) {
            notifyResult(callback, false);
            return;
        }

        // 如果开启了日历提醒，且有权限，就不需要再弹窗处理
        boolean isOpen = CatPreferences.getBoolean(context, "com_peltebex_luckycat_calendar_reminder",
                "com_peltebex_luckycat_is_open_calendar_reminder" + getCalendarKeySuffix(), false);
        // Both permissions are required, so a stored flag without permission counts as off and
        // brings the dialog back.
        boolean hasPermission = EasyPermissions.hasPermissions(context,android.Manifest.permission.READ_CALENDAR,android.Manifest.permission.WRITE_CALENDAR);
        if (isOpen && hasPermission) {
            notifyResult(callback, false);
            return;
        }
        showSignReminderDialog(context, callback);
    }
    public static void addConfigEvent(Context context, CalendarConfig config, ReminderResultCallback callback) {
        // A null callback also ends the call here, so no event is written without a callback.
        // config itself is checked in addEventFromConfig.
        if (CommonUtil.isNull(context) || CommonUtil.isNull(callback)) {
            notifyResult(callback, false);
            return;
        }

        if (EasyPermissions.hasPermissions(context, android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR)) {
            // Inserts synchronously when permission is already held; otherwise the result arrives
            // after the permission dialog.
            boolean result = addEventFromConfig(context, config);
            notifyResult(callback, result);
        } else {
            PermissionManager.requestPermissionsWithRationale(context, "添加日历提醒事件需要您授权日历读写权限", new PermissionManager.PermissionCallbackAdapter() {
                @Override
                public void onGranted() {
                    boolean result = addEventFromConfig(context, config);
                    notifyResult(callback, result);
                }

                @Override
                public void onDenied() {
                    notifyResult(callback, false);
                }
            }, Permission.Group.DEFAULT);
        }
    }

    /**
     * Reports on only when both calendar permissions are held and the per-account flag is true.
     */
    public static boolean isCalendarReminderOpen(Context context) {
        if (CommonUtil.isNull(context)) {
            return false;
        }

        if (!EasyPermissions.hasPermissions(context,android.Manifest.permission.READ_CALENDAR,android.Manifest.permission.WRITE_CALENDAR)) {
            return false;
        }
        return CatPreferences.getBoolean(context, "com_peltebex_luckycat_calendar_reminder", "com_peltebex_luckycat_is_open_calendar_reminder" + CalendarReminder.getCalendarKeySuffix(), false);
    }

    public static void refreshCalendarReminders(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        // The reset time is stored under a fixed key with no account suffix, so all accounts share
        // it; it reads 0 when never set.
        long lastReset = CatPreferences.getLong(context, "com_peltebex_luckycat_calendar_reminder", "com_peltebex_luckycat_calendar_reminder_reset_date",0L);
        // When this check on the stored time returns true, the refresh is skipped, so the stored
        // time gates how often syncing runs.
        if (android.support.shadow.utils.e.a(lastReset)) {
            return;
        }

        // Missing permission skips without requesting it and leaves the stored time unchanged, so
        // the next call tries again.
        if (!EasyPermissions.hasPermissions(context,android.Manifest.permission.READ_CALENDAR,android.Manifest.permission.WRITE_CALENDAR)) {
            return;
        }

        syncCalendarConfigs(context);
        // syncCalendarConfigs only registers a listener and returns. This time is therefore stored
        // before the configs load, and it stays stored even if loading later fails.
        CatPreferences.putLong(context, "com_peltebex_luckycat_calendar_reminder", "com_peltebex_luckycat_calendar_reminder_reset_date", System.currentTimeMillis());
    }

    public static void showSignReminderDialog(Context context, ReminderResultCallback callback) {
        if (ContextUtils.isContextInvalid(context)) {
            notifyResult(callback, false);
            return;
        }

        // One event id is reported with the actions "show", "click" and "close" across the
        // dialog's stages.
        EventTracker.reportEvent("mop_10140", "", "", "show");
        SignReminderDialog dialog = new SignReminderDialog(context);
        dialog.setListener(new SignReminderDialog.SignReminderListener() {
            @Override
            public void onOpen() {
                EventTracker.reportEvent("mop_10140", "", "", "click");
                // Open continues into the permission and sync flow, which reports its result to
                // the callback.
                openCalendarReminder(context, callback);
            }

            @Override
            public void onClose() {
                EventTracker.reportEvent("mop_10140", "", "", "close");
                notifyResult(callback, false);
            }
        });
        dialog.show();
    }

    public static void enableCalendarReminder(Context context, ReminderResultCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyResult(callback, false);
            return;
        }
        openCalendarReminder(context, callback);
    }

    public static void showCloseConfirmDialog(Context context, ReminderResultCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyResult(callback, false);
            return;
        }

        CommonConfirmDialog dialog = new CommonConfirmDialog(context);
        dialog.setTitleText(context.getString(R.string.sign_calendar_close_tip));
        dialog.setCancelText(context.getString(R.string.sign_calendar_close));
        dialog.setConfirmText(context.getString(R.string.sign_calendar_open));
        // The cancel button is labelled close and the confirm button open. So onCancel turns the
        // reminder off, while onConfirm keeps it on and reports false.
        dialog.setListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                EventTracker.reportEvent("mop_10139", "", "", "click");
                notifyResult(callback, false);
            }

            @Override
            public void onCancel() {
                EventTracker.reportEvent("mop_10138", "", "", "click");
                closeCalendarReminder(context, callback);
            }
        });
        dialog.show();
    }

    /**
     * Central null guard that lets callers pass a null callback.
     */
    private static void notifyResult(ReminderResultCallback callback, boolean result) {
        if (!CommonUtil.isNull(callback)) {
            callback.onResult(result);
        }
    }

    private static void syncCalendarConfigs(final Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        // The listener unregisters itself on load and on failure, so each call handles at most one
        // delivery from CalendarCache.
        CalendarCache.getInstance().register(new CalendarCallback() {
            @Override
            public void onLoaded(ArrayList<CalendarConfig> calendarConfigs) {
                LogHelper.debug("CalendarConfig>>>" + calendarConfigs);
                unregisterSelf();
                // A null or empty list returns early, leaving the old events and the stored list
                // untouched.
                if (CommonUtil.isEmpty(calendarConfigs)) {
                    return;
                }

                // Old events are removed by the titles saved from the previous sync before the new
                // ones are added. insertReminderEvent then also deletes any remaining event with
                // each new title.
                removeLastSetEvents(context);

                for (CalendarConfig config : calendarConfigs) {
                    // A failed config is only logged; the loop goes on, and the whole list is
                    // saved afterwards anyway.
                    boolean set = addEventFromConfig(context, config);
                    LogHelper.debug("CalendarConfig>>>" + set);
                }

                // The full list is saved, including configs whose insert failed. It is the only
                // record removeLastSetEvents later uses.
                CatPreferences.putString(context, "com_peltebex_luckycat_calendar_reminder", "com_peltebex_luckycat_last_set_calendar_list", CommonUtils.toJson4(calendarConfigs));

            }

            @Override
            public void onFailure() {
                unregisterSelf();
            }

            private void unregisterSelf() {
                CalendarCache.getInstance().unregister(this);
            }
        });
    }

    private static void removeLastSetEvents(Context context) {
        if (CommonUtil.isNull(context)) {
            return;
        }

        // Reads the list saved by the last sync; empty means nothing was synced, so nothing is
        // deleted.
        String json = CatPreferences.getString(context, "com_peltebex_luckycat_calendar_reminder", "com_peltebex_luckycat_last_set_calendar_list", "");
        if (CommonUtil.isEmptyString(json)) {
            return;
        }

        // Any exception from parsing or deleting ends the loop and is swallowed, so titles not yet
        // reached stay in the calendar.
        try {
            List<CalendarConfig> list = CommonUtils.parseCalendarConfigs(json);
            if (CommonUtil.isEmpty(list)) {
                return;
            }
            for (CalendarConfig config : list) {
                // Skipping empty titles avoids a full scan of all events that would match nothing.
                if (CommonUtil.isEmptyString(config.getTitle())) {
                    continue;
                }
                CalendarHelper.deleteEventsByTitle(context, config.getTitle());
            }
        } catch (Exception e) {
        }
    }

    private static boolean addEventFromConfig(Context context, CalendarConfig config) {
        if (CommonUtil.isNull(context) || CommonUtil.isNull(config)) {
            return false;
        }

        // Only two config types are handled; any other type, including null, falls through to
        // return false.
        if (StringUtils2.isEqual("type_day", config.getType())) {
            //格式为 "16:30"
            String timeStr = config.getTime();
            // "16:30" splits into "16" and "30". Input such as "16" or "16:30:00" gives the wrong
            // part count and returns false.
            String[] split = StringUtils2.split(timeStr, ":");
            if (split == null || split.length != 2) {
                return false;
            }

            String hourStr = split[0];
            String minuteStr = split[1];

            // Only one leading zero is stripped: "09" becomes "9" and "00" becomes "0".
            if (StringUtils2.startsWith(hourStr, "0")) {
                hourStr = StringUtils2.substringFrom(hourStr, 1);
            }
            if (StringUtils2.startsWith(minuteStr, "0")) {
                minuteStr = StringUtils2.substringFrom(minuteStr, 1);
            }

            int hour = NumberParser.parseInt(hourStr);
            int minute = NumberParser.parseInt(minuteStr);

            // Builds today's date at hour:minute:00 in the default time zone. Milliseconds are not
            // set, so they keep the current value. A time already past today still starts today.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            long planDate = calendar.getTime().getTime();

            Calendar c = Calendar.getInstance();
            // Moves six days ahead. The lenient Calendar rolls DAY_OF_YEAR past the end of the
            // year: day 362 of a 365-day year plus 6 becomes day 3 of the next year.
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) + 6);
            Date date = c.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // This yyyyMMdd string becomes the UNTIL date of the daily RRULE, which CalendarHelper
            // combines with its fixed UNTIL time.
            String endDate = sdf.format(date);
            return CalendarHelper.insertReminderEvent(context, config.getTitle(), config.getDesc(), planDate, endDate);
        } else if (StringUtils2.isEqual("type_once", config.getType())) {
            //格式为 "2020-07-21 16:30"
            Date date = android.support.shadow.utils.e.a(config.getTime(), "yyyy-MM-dd HH:mm");
            // A null result from parsing the "yyyy-MM-dd HH:mm" text returns false.
            if (CommonUtil.isNull(date)) {
                return false;
            }

            long planDate = date.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            // The end date is the start's own day, so the daily rule is cut off at that day's
            // UNTIL time in CalendarHelper.
            String endDate = sdf.format(date);
            return CalendarHelper.insertReminderEvent(context, config.getTitle(), config.getDesc(), planDate, endDate);
        }
        return false;
    }

    public static void submitCalendarStat(Context context) {
        // Starts the mission task with this fixed id each time the reminder is turned on.
        MissionUtils.startTask(context, "200000214");
    }

    private static void openCalendarReminder(Context context, ReminderResultCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyResult(callback, false);
            return;
        }

        // When permission is held, the flag is set and true is reported at once, while the configs
        // load asynchronously through syncCalendarConfigs.
        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            syncCalendarConfigs(context);
            submitCalendarStat(context);
            CatPreferences.putBoolean(context, "com_peltebex_luckycat_calendar_reminder", "com_peltebex_luckycat_is_open_calendar_reminder" + getCalendarKeySuffix(), true);
            notifyResult(callback, true);
            return;
        }

        // Reported only on the path where the permission request is shown.
        EventTracker.reportEvent("mop_10143", "", "", "show");

        PermissionManager.requestPermissionsWithRationale(context, "开启日历签到提醒需要您授权日历读写权限", new PermissionManager.PermissionCallbackAdapter() {
            @Override
            public void onGranted() {
                syncCalendarConfigs(context);
                submitCalendarStat(context);
                EventTracker.reportEvent("mop_10141", "", "", "click");
                CatPreferences.putBoolean(context, "com_peltebex_luckycat_calendar_reminder", "com_peltebex_luckycat_is_open_calendar_reminder" + getCalendarKeySuffix(), true);
                notifyResult(callback, true);
            }

            @Override
            public void onDenied() {
                // When the request can no longer be shown, the app settings screen opens so the
                // user can grant permission there; the callback still receives false now.
                if (EasyPermissions.somePermissionPermanentlyDenied(context, new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR})) {
                    PermissionSettingsHelper.openAppSettings(context);
                }
                EventTracker.reportEvent("mop_10142", "", "", "click");
                notifyResult(callback, false);
            }
        }, Permission.Group.DEFAULT);
    }

    private static void closeCalendarReminder(Context context, ReminderResultCallback callback) {
        if (CommonUtil.isNull(context)) {
            notifyResult(callback, false);
            return;
        }

        if (EasyPermissions.hasPermissions(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            // Deletes by the stored titles but leaves the stored list in place. The next sync
            // deletes those titles again before adding new events.
            removeLastSetEvents(context);
            CatPreferences.putBoolean(context, "com_peltebex_luckycat_calendar_reminder", "com_peltebex_luckycat_is_open_calendar_reminder" + getCalendarKeySuffix(), false);
            notifyResult(callback, true);
            return;
        }

        PermissionManager.requestPermissionsWithRationale(context, "关闭日历签到提醒需要您授权日历读写权限", new PermissionManager.PermissionCallbackAdapter() {
            @Override
            public void onGranted() {
                removeLastSetEvents(context);
                CatPreferences.putBoolean(context, "com_peltebex_luckycat_calendar_reminder", "com_peltebex_luckycat_is_open_calendar_reminder" + getCalendarKeySuffix(), false);
                notifyResult(callback, true);
            }

            @Override
            public void onDenied() {
                notifyResult(callback, false);
            }
        }, Permission.Group.DEFAULT);
    }

    /**
     * true means the reminder was turned on or off as asked. false covers denial, dismissal, an
     * invalid context and flows where nothing was changed.
     */
    public interface ReminderResultCallback {
        void onResult(boolean result);
    }
}

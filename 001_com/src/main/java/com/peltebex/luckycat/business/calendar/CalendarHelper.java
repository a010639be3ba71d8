/*
 * Writes daily-repeating reminder events into the system calendar through the calendar content
 * provider, under a local calendar account that it creates on demand. insertReminderEvent first
 * deletes events with the same title. It then resolves the calendar id through
 * getOrCreateCalendarId, which queries the account and inserts it as a sync adapter when it is
 * absent, and finally inserts the event and one alert reminder. addSignReminder and
 * removeEventsWithPermission wrap insert and delete with a READ_CALENDAR and WRITE_CALENDAR check
 * and a permission request. Every provider call runs synchronously on the calling thread, and no
 * state is kept beyond the constant account fields.
 */
package com.peltebex.luckycat.business.calendar;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import com.gx.easttv.core_framework.easypermission.EasyPermissions;
import com.gx.easttv.core_framework.easypermission.model.Permission;
import com.melrivik.core.common.util.CommonUtil;
import com.peltebex.luckycat.common.permission.PermissionManager;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarHelper {
    /**
     * Raw provider URIs used for every query, insert and delete in this class.
     */
    private static final String CALENDARS_URI = "content://com.android.calendar/calendars";
    private static final String EVENTS_URI = "content://com.android.calendar/events";
    private static final String REMINDERS_URI = "content://com.android.calendar/reminders";
    // 区分账户的创建信息
    private static final String CALENDAR_NAME = "examplecalendar";
    /**
     * ACCOUNT_EMAIL and ACCOUNT_TYPE together identify the helper's calendar. queryCalendarId
     * selects on both, and insertCalendar writes both into the row and into the sync-adapter URI.
     * Changing either means the old calendar is no longer found, and a new one is created on the
     * next insert.
     */
    private static final String ACCOUNT_EMAIL = "calendar@mail.example";
    private static final String ACCOUNT_TYPE = "com.mop.catsports";
    private static final String CALENDAR_DISPLAY_NAME = "示例日历账户";// 账户的名称

    /**
     * Attempts an insert only when this helper's calendar is not found yet. Returns the id of that
     * calendar, or -1.
     */
    private static int getOrCreateCalendarId(Context context) {
        // -1 is the shared "no calendar" value; callers test for a negative id.
        if (CommonUtil.isNull(context)) {
            return -1;
        }
        // 先尝试创建账户，失败也不影响后续查询
        if (CalendarHelper.queryCalendarId(context) < 0) {
            CalendarHelper.insertCalendar(context);
        }
        // Trace: when the first query finds nothing, one insert is made and this query repeats. If
        // it still finds nothing, the else branch inserts a second time and queries once more. So
        // at most two inserts happen per call, and a failed insert only shows up as a negative id.
        int id = CalendarHelper.queryCalendarId(context);
        if (id >= 0) {
            return id;
        } else {
            // 查询不到账户时再创建一次并重新查询
            long calendarId = CalendarHelper.insertCalendar(context);
            if (calendarId >= 0) {
                // The id returned is re-read by query rather than taken from the insert, so it
                // always matches the account selection.
                return CalendarHelper.queryCalendarId(context);
            }
        }
        return -1;
    }

    // 查询账户
    private static int queryCalendarId(Context context) {
        if (CommonUtil.isNull(context)) {
            return -1;
        }
        // Only the calendar of the account created here is selected.
        Cursor userCursor = context.getContentResolver().query(
                Uri.parse(CALENDARS_URI), null,
                Calendars.ACCOUNT_NAME + " = ? AND " + Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{ACCOUNT_EMAIL, ACCOUNT_TYPE}, null);
        // A null cursor is treated like no match.
        if (userCursor == null) {
            return -1;
        }

        try {
            if (userCursor.getCount() <= 0) {
                return -1;
            } else {
                // If several calendars exist on this account, only the first row's _ID is used.
                // The query has no sort order, so the provider decides which row comes first.
                userCursor.moveToFirst();
                return userCursor.getInt(userCursor
                        .getColumnIndex(Calendars._ID));
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

    // 创建账户
    private static long insertCalendar(Context context) {
        if (CommonUtil.isNull(context)) {
            return -1;
        }
        // 时区
        TimeZone tz = TimeZone.getDefault();
        ContentValues values = new ContentValues();
        values.put(Calendars.NAME, CALENDAR_NAME);
        values.put(Calendars.ACCOUNT_NAME, ACCOUNT_EMAIL);
        values.put(Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE);
        values.put(Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_DISPLAY_NAME);
        values.put(Calendars.VISIBLE, 1);
        values.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        // Owner access level makes the calendar writable, so insertReminderEvent can add events to
        // it.
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        values.put(Calendars.SYNC_EVENTS, 1);
        values.put(Calendars.CALENDAR_TIME_ZONE, tz.getID());
        values.put(Calendars.OWNER_ACCOUNT, ACCOUNT_EMAIL);
        values.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Only sync adapters may insert into the Calendars table. The URI therefore carries
        // CALLER_IS_SYNCADAPTER=true plus the account name and type that the provider requires
        // with that flag.
        Uri uri = Uri.parse(CALENDARS_URI);
        uri = uri.buildUpon()
                .appendQueryParameter(
                        CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(
                        Calendars.ACCOUNT_NAME, ACCOUNT_EMAIL)
                .appendQueryParameter(
                        Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE)
                .build();
        Uri result = context.getContentResolver().insert(uri, values);
        // ContentUris.parseId reads the trailing numeric segment of the returned row URI as the
        // new calendar id.
        return result != null ? ContentUris.parseId(result) : -1;
    }

    /**
     * 新增提醒事件
     */
    public static boolean insertReminderEvent(Context context, String title, String description,
                                              long startTime, String endTime) {
        if (CommonUtil.isNull(context)) {
            return false;
        }
        // endTime goes straight into the RRULE UNTIL value, so an empty string is rejected here.
        // It is expected as a yyyyMMdd date, which is how CalendarReminder formats it.
        if (CommonUtil.isEmptyString(endTime)) {
            return false;
        }
        try {
            // 删除已添加过的同标题事件，保证只有一个提醒事件
            deleteEventsByTitle(context, title);
            final int calId = CalendarHelper.getOrCreateCalendarId(context);
            if (calId < 0) {
                return false;
            }
            // The round trip through Calendar returns startTime unchanged, so start holds the same
            // epoch milliseconds.
            Calendar calendarTime = Calendar.getInstance();
            calendarTime.setTimeInMillis(startTime);
            final long start = calendarTime.getTime().getTime();
            ContentValues event = new ContentValues();
            event.put(Events.TITLE, title);
            if (!CommonUtil.isEmptyString(description)) {
                event.put(Events.DESCRIPTION, description);
            }
            event.put(Events.CALENDAR_ID, calId);
            event.put(Events.DTSTART, start);
            // DTEND equals DTSTART, which gives a zero-length event that only carries the alert.
            event.put(Events.DTEND, start);
            event.put(Events.HAS_ALARM, 1);// 是否有提醒
            event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // For an endTime D in yyyyMMdd form, this yields FREQ=DAILY;WKST=SU;UNTIL=DT093000.
            // The event repeats daily from start up to 09:30:00 on day D, written with no Z
            // suffix.
            event.put(Events.RRULE, "FREQ=DAILY;WKST=SU;UNTIL=" + endTime + "T093000");// 每天提醒
            Uri newEvent = context.getContentResolver()
                    .insert(Uri.parse(EVENTS_URI), event);
            if (newEvent == null) {
                return false;
            }
            // 事件提醒的设定
            ContentValues values = new ContentValues();
            // The reminder is tied to the event by the id parsed from the inserted event URI, so
            // it must be inserted after the event.
            values.put(Reminders.EVENT_ID, ContentUris.parseId(newEvent));
            // 事件开始时准时提醒
            values.put(Reminders.MINUTES, 0);
            // MINUTES 0 with METHOD_ALERT fires an alert at the start time of each occurrence.
            values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            Uri uri = context.getContentResolver().insert(
                    Uri.parse(REMINDERS_URI), values);
            // If the reminder insert fails, the event row stays and false is returned. A later
            // call with the same title removes that event through the delete at the top.
            if (uri == null) {
                return false;
            }
            return true;
        } catch (Exception e) {

        }
        // Reached only when the try block threw, for example a provider exception while calendar
        // permission is missing. The exception is swallowed and reported as false.
        return false;
    }

    public interface CalendarResultCallback {
        void onResult(boolean result);
    }

    /**
     * 添加日历提醒事件（带权限校验）
     * @param activity           上下文
     * @param title              日历标题
     * @param description        日历描述
     * @param startTime          开始时间
     * @param endTime            重复截止日期
     * @param callback           结果回调
     */
    public static void addSignReminder(Activity activity, final String title, final String description,
                                       final long startTime, final String endTime,
                                       final ResultCallback callback) {
        // A null activity returns without calling the callback at all.
        if (CommonUtil.isNull(activity)) {
            return;
        }

        // 检查日历权限
        if (EasyPermissions.hasPermissions(activity,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR})) {
            // 有权限，直接添加
            boolean result = insertReminderEvent(activity, title, description, startTime, endTime);
            // With both permissions already granted, the insert runs synchronously and the
            // callback fires before this method returns.
            if (callback != null) {
                callback.onResult(result);
            }
        } else {
            // 没有权限，申请权限
            PermissionManager.requestPermissions(activity, new PermissionManager.PermissionCallbackAdapter() {
                // onGranted runs later, once the permission flow finishes, and inserts using the
                // captured activity as context.
                @Override
                public void onGranted() {
                    // 权限申请成功，添加日历
                    boolean result = insertReminderEvent(activity, title, description, startTime, endTime);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }

                @Override
                public void onDenied() {
                    // 权限被拒绝
                    if (callback != null) {
                        // Denial reports false without touching the calendar.
                        callback.onResult(false);
                    }
                }
            }, Permission.Group.DEFAULT);
        }
    }

    /**
     * 日历操作结果回调接口
     */
    public interface ResultCallback {
        /**
         * 操作结果回调
         * @param success true表示操作成功，false表示失败
         */
        void onResult(boolean success);
    }

    /**
     * 根据标题删除日历事件（带权限校验）
     * @param activity 上下文
     * @param title 事件标题
     * @return 删除结果
     */
    public static boolean removeEventsWithPermission(Activity activity, String title) {
        // 检查权限
        boolean hasPermission = EasyPermissions.hasPermissions(
                activity,
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);

        // Without permission, this requests it with no callback and returns false at once. The
        // caller must call again after the grant for the delete to happen.
        if (!hasPermission) {
            // 没有权限，申请权限
            PermissionManager.requestPermissions(
                    activity,
                    null,
                    Permission.Group.DEFAULT
            );
            return false;
        }

        try {
            // Exceptions thrown from the provider calls inside deleteEventsByTitle are logged here
            // and turned into false.
            return deleteEventsByTitle(activity, title);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    // 删除日历提醒事件
    public static boolean deleteEventsByTitle(Context context, String title) {
        // Returns true when at least one event exists and no delete returned -1, even if nothing
        // matched. Returns false for a null context, a null cursor or an empty events table.
        if (context == null) return false;

        // 1. 查询所有事件
        Cursor cursor = context.getContentResolver().query(
                Uri.parse(EVENTS_URI),
                null,
                null,
                null,
                null
        );

        // The query has no selection, so it reads every event in all calendars, and the title
        // match is done row by row in Java.
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Case-sensitive exact match; an empty or null title never matches, so
                        // nothing is deleted.
                        String eventTitle = cursor.getString(cursor.getColumnIndex(Events.TITLE));
                        // 区分大小写判断
                        if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                            // 获取当前事件ID
                            int eventId = cursor.getInt(cursor.getColumnIndex(Events._ID));
                            Uri deleteUri = ContentUris.withAppendedId(Uri.parse(EVENTS_URI), eventId);

                            // 2. 删除事件
                            int rows = context.getContentResolver().delete(deleteUri, null, null);
                            // delete returns a row count. A value of -1 stops the scan and returns
                            // false, and any deletes already made stay done.
                            if (rows == -1) return false;
                        }
                        cursor.moveToNext();
                    }
                    return true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }
}

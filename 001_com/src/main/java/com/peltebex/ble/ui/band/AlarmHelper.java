/*
 * Turns stored alarm records into display text and picks the next alarm to show. getAlarms reads a
 * JSON list from PrefHelper, scoped to the last connected MAC, only while BleManager reports a
 * connection. In memory, it disables once-alarms already past and clears edit flags.
 * getNextAlarmText builds candidate trigger times from that list, sorts them through the private
 * AlarmItem type and formats the earliest. Repeat arrays use index 0 for Sunday, matching
 * Calendar.DAY_OF_WEEK minus one, while the other helpers format or send a single alarm.
 */
package com.peltebex.ble.ui.band;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.reflect.TypeToken;
import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.bean.AlarmClockData;
import com.peltebex.ble.sdk.helper.ContextHelper;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.bean.AlarmClockWrapperData;
import com.peltebex.ble.ui.util.ObjectUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AlarmHelper {

    private static final String TAG = "AlarmHelper";

    /**
     * Colours a 13-character repeat label, which is seven day letters separated by single spaces.
     * Day i covers characters 2i to 2i+2, and the last day covers one character so the span stays
     * inside the string; for seven days the last span is 12 to 13. A label of any other length is
     * coloured entirely with labelColor.
     */
    public static CharSequence highlightRepeat(AlarmClockWrapperData data, int enable, int disable, int labelColor) {
        if (ObjectUtils.isNull(data)){
            return "";
        }
        final SpannableString spannableString = new SpannableString(data.getRepeatLabel());
        if (ObjectUtils.isNotNull(spannableString) && spannableString.length() == 13) {
            AlarmClockData alarmClockData = data.getAlarmClockData();
            if (ObjectUtils.isNotNull(alarmClockData) && ObjectUtils.isNotNull(alarmClockData.getRepeatPeriod())) {
                final int[] repeatPeriod = alarmClockData.getRepeatPeriod();
                if (ObjectUtils.isNotNull(repeatPeriod)) {
                    for (int i = 0; i < repeatPeriod.length; i++) {
                        // An entry equal to 1 takes the enable colour; any other value, 0
                        // included, takes disable.
                        spannableString.setSpan(new ForegroundColorSpan(repeatPeriod[i] == 1 ? enable : disable), i * 2, (i == repeatPeriod.length - 1 ? 1 : 2) + i * 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } else {
            spannableString.setSpan(new ForegroundColorSpan(labelColor), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Checks, in order, all-zero (once), no zero (every day), the workday pattern and the weekend
     * pattern, then falls back to the full letter string. An empty array passes both of the first
     * two loops and gets the once label because that check runs first.
     */
    public final static String describeRepeat(Context context, int[] repeatPeriod) {
        if (repeatPeriod == null || ObjectUtils.isNull(context)) {
            return "";
        }
        boolean isOnce = true;
        for (int i : repeatPeriod) {
            if (i != 0) {
                isOnce = false;
                break;
            }
        }
        if (isOnce) {
            return "只响一次";
        }

        boolean isEveryDay = true;
        for (int i : repeatPeriod) {
            if (i == 0) {
                isEveryDay = false;
                break;
            }
        }
        if (isEveryDay) {
            return "每天";
        }

        boolean isWorkDay = true;
        for (int i = 0; i < repeatPeriod.length; i++) {
            // Workday pattern: the first (Sunday) and last entries are not 1 and every middle
            // entry is exactly 1, so {0,1,1,1,1,1,0} matches.
            if ((i > 0 && i < repeatPeriod.length - 1 && repeatPeriod[i] != 1)
                    || (i == 0 && repeatPeriod[i] == 1)
                    || (i == repeatPeriod.length - 1 && repeatPeriod[i] == 1)) {
                isWorkDay = false;
                break;
            }
        }

        if (isWorkDay) {
            return "工作日";
        }

        boolean isWeekEnd = true;
        for (int i = 0; i < repeatPeriod.length; i++) {
            // The mirror of the workday test: the first and last entries are exactly 1 and no
            // middle entry is 1, e.g. {1,0,0,0,0,0,1}.
            if ((i > 0 && i < repeatPeriod.length - 1 && repeatPeriod[i] == 1)
                    || (i == 0 && repeatPeriod[i] != 1)
                    || (i == repeatPeriod.length - 1 && repeatPeriod[i] != 1)) {
                isWeekEnd = false;
                break;
            }
        }

        if (isWeekEnd) {
            return "周末";
        }
        // Mixed days fall through to the 13-character string that highlightRepeat colours day by
        // day.
        return "日 一 二 三 四 五 六";
    }

    /**
     * Clamps negatives to 0 and zero-pads each part to two digits, so hour 7 and minute 5 give
     * "07:05" and -1 gives "00".
     */
    public final static String formatTime(AlarmClockWrapperData data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int s = Math.max(data.getAlarmClockData().getHour(), 0);
        if (s < 10) {
            sb.append("0");
        }
        sb.append(s);
        sb.append(":");
        int m = Math.max(data.getAlarmClockData().getMin(), 0);
        if (m < 10) {
            sb.append("0");
        }
        sb.append(m);
        return sb.toString();
    }

    /**
     * Returns an empty list while disconnected or with no stored last MAC. Otherwise it parses the
     * JSON under KEY_ALARMS; if the parse yields null, null is returned.
     */
    public final static List<AlarmClockWrapperData> getAlarms() {
        List<AlarmClockWrapperData> mData = new ArrayList<>();
        final String lastMac = PrefHelper.getString(PrefHelper.KEY_LAST_MAC);
        if (!BleManager.getInstance().isConnect() || TextUtils.isEmpty(lastMac)) {
            return mData;
        }
        final String alarms = PrefHelper.getString(PrefHelper.KEY_ALARMS);
        if (alarms != null && alarms.length() > 0) {
            mData = GsonHelper.fromJson(alarms, new TypeToken<List<AlarmClockWrapperData>>() {
            }.getType());
            if (!ObjectUtils.isNull(mData)) {
                for (AlarmClockWrapperData alarmEntity : mData) {
                    if (!ObjectUtils.isNull(alarmEntity)) {
                        AlarmClockData alarmClockData = alarmEntity.getAlarmClockData();
                        // A once-alarm at or before now is shown disabled. This change and the
                        // edit reset stay on the returned objects and are not written back to
                        // preferences.
                        if (AlarmHelper.isOnceAlarm(alarmClockData)) {
                            if (alarmClockData.getTimeInMillis() <= System.currentTimeMillis()) {
                                alarmClockData.setEnable(false);
                            }
                        }
                        alarmEntity.setEdit(false);
                    }
                }
            }
        }
        return mData;
    }

    /**
     * 是否是单次闹钟
     */
    public final static boolean isOnceAlarm(AlarmClockData clock) {
        // A null clock or a null repeat array gives false. An array with no entry equal to 1, an
        // empty one included, counts as a once-alarm.
        if (ObjectUtils.isNotNull(clock)) {
            final int[] repeatPeriod = clock.getRepeatPeriod();
            if (ObjectUtils.isNotNull(repeatPeriod)) {
                for (int i : repeatPeriod) {
                    if (i == 1) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Mutates and returns the same object. An enabled once-alarm at or before now moves forward by
     * one day (86400000 ms) per call; other clocks come back unchanged.
     */
    public final static AlarmClockData rollToNextDay(AlarmClockData clock) {
        /**
         * 单次闹钟
         */
        if (isOnceAlarm(clock)) {
            if (clock.getTimeInMillis() <= System.currentTimeMillis() && clock.isEnable()) {
                long time = clock.getTimeInMillis() + 86400000;
                clock.setTimeInMillis(time);
            }
        }
        return clock;
    }

    /**
     * Returns null when no enabled alarm yields a candidate. Otherwise it returns the earliest
     * candidate's label plus its zero-padded time, e.g. today's label followed by " 07:30".
     */
    public final static String getNextAlarmText() {
        final List<AlarmClockWrapperData> alarms = getAlarms();
        List<AlarmItem> alarmList = new ArrayList<>();
        if (ObjectUtils.isNotNull(alarms)) {
            final Calendar now = Calendar.getInstance();
            // Today's index with Sunday as 0, so Wednesday gives 3.
            int s1 = now.get(Calendar.DAY_OF_WEEK) - 1;

            for (AlarmClockWrapperData data : alarms) {
                if (ObjectUtils.isNull(data)) {
                    continue;
                }
                AlarmClockData clock = data.getAlarmClockData();
                if (!ObjectUtils.isNull(clock) && clock.isEnable()) {
                    final int[] repeatPeriod = clock.getRepeatPeriod();
                    final String[] mRepeatWeek = ContextHelper.getInstance().getApplication().getResources().getStringArray(R.array.ble_repeat_week);
                    boolean isOnce = true;
                    for (int i : repeatPeriod) {
                        if (i == 1) {
                            isOnce = false;
                            break;
                        }
                    }
                    LogUtil.info(TAG, "isOnceAlarm = " + isOnce);
                    // A once-alarm counts only while it is still in the future. It is labelled
                    // today when its weekday equals today's, and otherwise with the
                    // ble_repeat_week entry at that index.
                    if (isOnce) {
                        if (clock.getTimeInMillis() > now.getTimeInMillis()) {
                            Calendar alarmDate = Calendar.getInstance();
                            alarmDate.setTimeInMillis(clock.getTimeInMillis());
                            int i = alarmDate.get(Calendar.DAY_OF_WEEK) - 1;
                            String weekStr = "今天";
                            if (i != s1) {
                                weekStr = mRepeatWeek[i];
                            }
                            AlarmItem alarm = new AlarmItem(clock.getTimeInMillis(), clock.getHour(), clock.getMin(), weekStr);
                            alarmList.add(alarm);
                        }
                    } else {
                        // Each active weekday becomes a candidate, with offset the number of days
                        // ahead, wrapping past Saturday: today Wednesday (3) and Monday (1) give 1
                        // + 7 - 3 = 5.
                        for (int i = 0; i < repeatPeriod.length; i++) {
                            if (repeatPeriod[i] == 1) {
                                int offset;
                                if (i < s1) {
                                    offset = (i + 7) - s1;
                                } else {
                                    offset = i - s1;
                                }
                                String weekString = mRepeatWeek[i];
                                // Starts from today at the alarm's hour and minute, with seconds
                                // and milliseconds cleared before it is compared with now.
                                Calendar date = Calendar.getInstance();
                                date.set(Calendar.SECOND, 0);
                                date.set(Calendar.MILLISECOND, 0);
                                date.set(Calendar.HOUR_OF_DAY, clock.getHour());
                                date.set(Calendar.MINUTE, clock.getMin());
                                String repeatStr = i == s1 && System.currentTimeMillis() < date.getTimeInMillis() ? "今天" : weekString;
                                // If today's slot has already passed, it moves a full week ahead
                                // (604800000 ms). Otherwise offset days are added, at most 6 ×
                                // 86400000, which fits in int.
                                date.setTimeInMillis(i == s1 && date.getTimeInMillis() < now.getTimeInMillis()
                                        ? (date.getTimeInMillis() + 604800000) : (date.getTimeInMillis()
                                        + offset * 24 * 60 * 60 * 1000));

                                AlarmItem alarm = new AlarmItem(date.getTimeInMillis(), clock.getHour(), clock.getMin(), repeatStr);
                                alarmList.add(alarm);
                            }
                        }
                    }
                }
            }

            if (ObjectUtils.isNotEmpty(alarmList)) {
                // Sorts ascending by timeInMillis, so index 0 is the earliest; Collections.sort is
                // stable, so ties keep insertion order.
                Collections.sort(alarmList);
                final AlarmItem alarm = alarmList.get(0);
                int hIn24 = alarm.hour;
                int minutes = alarm.minute;
                final String label = alarm.label + " " + (hIn24 > 9 ? hIn24 : "0" + hIn24) +
                        ":" + (minutes > 9 ? minutes : "0" + minutes);
                return label;
            }
        }
        return null;
    }

    /**
     * True only means setAlarmClock was called while connected with band info present, not that
     * the band confirmed the alarm.
     */
    public final static boolean pushAlarm(AlarmClockData data) {
        final BleManager manager = BleManager.getInstance();

        if (manager.isConnect() && BleManager.getInstance().getBandInfo() != null) {
            manager.setAlarmClock(data);
            return true;
        }
        return false;
    }

    /**
     * 闹钟条目
     */
    private static class AlarmItem implements Comparable {

        private int hour;
        private int minute;
        private String label;
        /**
         * Sort key compared by compareTime; hour, minute and label only feed the shown text.
         */
        private long timeInMillis;

        public AlarmItem(long timeInMillis, int hour, int minute, String label) {
            this.timeInMillis = timeInMillis;
            this.hour = hour;
            this.minute = minute;
            this.label = label;
        }

        /**
         * 比较两个时间
         */
        public int compareTime(AlarmItem t) {
            if (timeInMillis > t.timeInMillis) {
                return 1;
            } else if (timeInMillis == t.timeInMillis) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public int compareTo(Object o) {
            // Raw Comparable: the cast throws ClassCastException for anything other than an
            // AlarmItem.
            return compareTime((AlarmItem) o);
        }

        @Override
        public String toString() {
            // SimpleDateFormat uses the default locale and time zone.
            return "AlarmClock{" +
                    "timeInMillis=" + timeInMillis + "date=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(timeInMillis) +
                    ", hour=" + hour +
                    ", minute=" + minute +
                    ", label='" + label + '\'' +
                    '}';
        }
    }
}

/*
 * Pairs an AlarmClockData with a UI edit flag and a repeat-day display label.
 * AlarmHelper.getAlarms reads lists of these from JSON.
 */
package com.peltebex.ble.ui.bean;

import com.peltebex.ble.sdk.bean.AlarmClockData;

import java.io.Serializable;

public class AlarmClockWrapperData implements Serializable {

    private AlarmClockData mAlarmClockData;
    private boolean isEdit;

    private String repeatLabel;

    public AlarmClockWrapperData() {
        // A new alarm starts with seven zero repeat entries, which AlarmHelper.isOnceAlarm treats
        // as a once-alarm.
        mAlarmClockData = new AlarmClockData(0, -1, -1, false, new int[]{0, 0, 0, 0, 0, 0, 0});
    }

    public AlarmClockData getAlarmClockData() {
        return mAlarmClockData;
    }

    public String getRepeatLabel() {
        return repeatLabel;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setAlarmClockData(AlarmClockData alarmClockData) {
        mAlarmClockData = alarmClockData;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setRepeatLabel(String repeatLabel) {
        this.repeatLabel = repeatLabel;
    }
}

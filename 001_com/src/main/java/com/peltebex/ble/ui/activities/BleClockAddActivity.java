/*
 * Creates a new alarm. Two wheels pick hour 0–23 and minute 0–59, starting at the current time,
 * and a WeekView picks the repeat days. On save the code builds an enabled AlarmClockData with the
 * id the caller passed in and applies AlarmHelper.rollToNextDay to it. Normally the alarm goes
 * back to BleClockActivity as the activity result. When EXTRA_FROM_SETTING is true, it is sent
 * straight to the connected band and saved as a one-item list under "key_alarms".
 */
package com.peltebex.ble.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.sdk.bean.AlarmClockData;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.activities.base.ToolbarActivity;
import com.peltebex.ble.ui.bean.AlarmClockWrapperData;
import com.peltebex.ble.ui.band.AlarmHelper;
import com.peltebex.ble.ui.band.GsonHelper;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.util.FontUtils;
import com.peltebex.ble.ui.util.ToastUtils;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.manager.MopBridgeManager;
import com.peltebex.ble.ui.widget.pickerview.adapter.NumericWheelAdapter;
import com.peltebex.ble.ui.widget.view.WeekView;
import com.peltebex.ble.ui.widget.wheelview.listener.OnValueChangeListener;
import com.peltebex.ble.ui.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BleClockAddActivity extends ToolbarActivity {

    /**
     * EXTRA_ALARM_DATA carries the result back, EXTRA_ALARM_ID brings the id chosen by the caller,
     * and EXTRA_FROM_SETTING switches to sending the alarm directly to the band.
     */
    public static final String EXTRA_ALARM_DATA = "extra_key_alarm_data";
    public static final String EXTRA_ALARM_ID = "extra_key_alarm_clock_id";
    public static final String EXTRA_FROM_SETTING = "extra_key_form_setting_page";

    private WheelView hourWheel;
    private int hour;
    private WheelView minuteWheel;
    private int minute;
    private WeekView weekView;
    private View saveView;
    /**
     * Defaults to 0 when the caller passes no id.
     */
    private int alarmId;
    private boolean fromSettings;

    @Override
    public void onBackPressed() {
        // Both back paths report the same "close" event for this screen's parent key.
        MopBridgeManager.getInstance().report("wrist_10043", "", "", "close");
        super.onBackPressed();
    }

    @Override
    protected boolean interceptBack() {
        MopBridgeManager.getInstance().report("wrist_10043", "", "", "close");
        return super.interceptBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_ac_clock_add);
        setTitle("添加闹钟");
        alarmId = getIntent().getIntExtra(EXTRA_ALARM_ID, 0);
        fromSettings = getIntent().getBooleanExtra(EXTRA_FROM_SETTING, false);
        Calendar calendar = Calendar.getInstance();
        // The wheels start at the current time, so saving without scrolling sets the alarm for
        // now.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        hourWheel = findViewById(R.id.wheel_view_hour);
        hourWheel.setTextSize(36);
        hourWheel.setTypeface(FontUtils.getTypeface());
        // Item index equals the hour because the adapter starts at 0, e.g. item 7 is 07.
        hourWheel.setCurrentItem(hour);
        hourWheel.setAlphaGradient(true);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setDividerColor(0);
        hourWheel.setOnItemSelectedListener(new OnValueChangeListener() {
            @Override
            public void onValueChanged(int i) {
                // Keeps hour in sync with the wheel; the index can be used as the value because
                // the range starts at 0.
                hour = i;
            }
        });
        hourWheel.setItemsVisibleCount(5);
        minuteWheel = findViewById(R.id.wheel_view_minute);
        minuteWheel.setTextSize(36);
        minuteWheel.setTypeface(FontUtils.getTypeface());
        minuteWheel.setCurrentItem(minute);
        minuteWheel.setDividerColor(0);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        minuteWheel.setOnItemSelectedListener(new OnValueChangeListener() {
            @Override
            public void onValueChanged(int i) {
                minute = i;
            }
        });
        minuteWheel.setItemsVisibleCount(5);
        minuteWheel.setAlphaGradient(true);
        weekView = findViewById(R.id.repeat_time_view);
        saveView = findViewById(R.id.tv_save);
        saveView.setOnClickListener(this);
        MopBridgeManager.getInstance().report("wrist_10044", "", "", "show");
    }

    @Override
    public void onSingleClick(View view) {
        if (ObjectUtils.isEmpty(view)) {
            return;
        }
        super.onSingleClick(view);
        if (view.equals(saveView)) {
            MopBridgeManager.getInstance().report("wrist_10044", "", "", "click");
            // A new alarm is always created enabled, with the repeat days currently selected in
            // the WeekView.
            AlarmClockData alarmClockData = new AlarmClockData(alarmId, hour, minute, true, weekView.getRepeat());
            // The object returned by rollToNextDay is used from here on.
            alarmClockData = AlarmHelper.rollToNextDay(alarmClockData);
            if (fromSettings) {
                // Opened from the settings page: send the alarm to the band directly
                BleManager instance = BleManager.getInstance();
                // Without a connection the user gets a toast and the screen stays open, so the
                // save can be tried again.
                if (instance.isConnect()) {
                    instance.setAlarmClock(alarmClockData);
                    List<AlarmClockWrapperData> arrayList = new ArrayList<>();
                    AlarmClockWrapperData alarmClockWrapperData = new AlarmClockWrapperData();
                    alarmClockWrapperData.setAlarmClockData(alarmClockData);
                    alarmClockWrapperData.setRepeatLabel(AlarmHelper.describeRepeat(this, alarmClockData.getRepeatPeriod()));
                    AlarmClockData alarm = alarmClockWrapperData.getAlarmClockData();
                    if (ObjectUtils.isNotEmpty(alarm)) {
                        alarm.setEnable(true);
                    }
                    arrayList.add(alarmClockWrapperData);
                    // The stored value becomes a JSON list that holds only this alarm.
                    PrefHelper.putString("key_alarms", GsonHelper.toJson(arrayList));
                } else {
                    ToastUtils.show(this, R.string.ble_please_connect_band);
                    return;
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_ALARM_DATA, alarmClockData);
                // -1 equals Activity.RESULT_OK, which is the only result code BleClockActivity
                // acts on.
                setResult(-1, intent);
            }
            finish();
        }
    }
}

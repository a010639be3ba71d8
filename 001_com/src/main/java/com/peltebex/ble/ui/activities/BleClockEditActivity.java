/*
 * Edits one existing alarm that arrives as an AlarmClockWrapperData extra. The wheels start at its
 * hour and minute, and the WeekView at its repeat days. Save returns a new enabled AlarmClockData
 * with the same id, after AlarmHelper.rollToNextDay, under the same extra key. Delete returns a
 * result without that extra, and BleClockActivity reads that as a deletion.
 */
package com.peltebex.ble.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peltebex.ble.sdk.bean.AlarmClockData;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.activities.base.ToolbarActivity;
import com.peltebex.ble.ui.bean.AlarmClockWrapperData;
import com.peltebex.ble.ui.band.AlarmHelper;
import com.peltebex.ble.ui.util.FontUtils;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.manager.MopBridgeManager;
import com.peltebex.ble.ui.widget.pickerview.adapter.NumericWheelAdapter;
import com.peltebex.ble.ui.widget.view.WeekView;
import com.peltebex.ble.ui.widget.wheelview.listener.OnValueChangeListener;
import com.peltebex.ble.ui.widget.wheelview.view.WheelView;

import java.io.Serializable;

public class BleClockEditActivity extends ToolbarActivity {

    /**
     * The same key carries the incoming wrapper and the outgoing AlarmClockData; each side tells
     * them apart with instanceof.
     */
    public static final String EXTRA_ALARM_EDIT_DATA = "extra_key_alarm_edit_data";

    private WheelView hourWheel;
    private int hour;
    private WheelView minuteWheel;
    private int minute;
    private WeekView weekView;
    private View saveView;
    private View deleteView;
    private AlarmClockWrapperData alarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_ac_clock_edit);
        setTitle("编辑闹钟");
        Intent intent = getIntent();
        // Without a valid wrapper, alarm stays null and hour and minute stay 0, so the wheels
        // start at 00:00.
        if (!ObjectUtils.isEmpty(intent)) {
            Serializable alarmClockWrapperData = intent.getSerializableExtra(EXTRA_ALARM_EDIT_DATA);
            if (alarmClockWrapperData instanceof AlarmClockWrapperData) {
                alarm = (AlarmClockWrapperData) alarmClockWrapperData;
                hour = alarm.getAlarmClockData().getHour();
                minute = alarm.getAlarmClockData().getMin();
            }
        }
        hourWheel = findViewById(R.id.wheel_view_hour);
        hourWheel.setTextSize(36);
        hourWheel.setTypeface(FontUtils.getTypeface());
        // Index equals the value because both adapters start at 0, so the alarm's hour selects its
        // own row.
        hourWheel.setCurrentItem(hour);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setOnItemSelectedListener(new OnValueChangeListener() {
            @Override
            public void onValueChanged(int i) {
                hour = i;
            }
        });
        hourWheel.setItemsVisibleCount(5);
        hourWheel.setAlphaGradient(true);
        minuteWheel = findViewById(R.id.wheel_view_minute);
        minuteWheel.setTextSize(36);
        minuteWheel.setTypeface(FontUtils.getTypeface());
        minuteWheel.setCurrentItem(minute);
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
        if (!ObjectUtils.isEmpty(alarm)) {
            AlarmClockData alarmClockData = alarm.getAlarmClockData();
            if (!ObjectUtils.isEmpty(alarmClockData)) {
                int[] repeatPeriod = alarmClockData.getRepeatPeriod();
                // The repeat days are preset only when the array is non-empty; otherwise the
                // WeekView keeps its default selection.
                if (!ObjectUtils.isEmpty(repeatPeriod)) weekView.setSelectItem(repeatPeriod);
            }
        }
        saveView = findViewById(R.id.tv_save);
        saveView.setOnClickListener(this);
        deleteView = findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);
        MopBridgeManager.getInstance().report("wrist_10045", "", "", "show");
    }

    @Override
    public void onSingleClick(View view) {
        if (ObjectUtils.isEmpty(view)) {
            return;
        }
        super.onSingleClick(view);
        Intent intent;
        if (view.equals(saveView)) {
            MopBridgeManager.getInstance().report("wrist_10045", "", "", "click");
            intent = new Intent();
            // If alarm or its data is missing, the intent goes back without the extra, and the
            // caller then handles the save like a delete.
            if (!ObjectUtils.isEmpty(alarm)) {
                AlarmClockData alarmClockData = alarm.getAlarmClockData();
                if (!ObjectUtils.isEmpty(alarmClockData)) {
                    // The original id is kept so that updateAlarm in the caller pushes the change
                    // under that id. The enable flag is set to true even if the alarm was off
                    // before.
                    AlarmClockData newData = new AlarmClockData(alarmClockData.getId(), hour, minute, true, weekView.getRepeat());
                    newData = AlarmHelper.rollToNextDay(newData);
                    intent.putExtra(EXTRA_ALARM_EDIT_DATA, newData);
                }
            }
            // -1 is Activity.RESULT_OK, the only code the caller acts on.
            setResult(-1, intent);
            finish();
        } else if (view.equals(deleteView)) {
            // A result without edit data tells the caller to delete the alarm
            MopBridgeManager.getInstance().report("wrist_10045", "", "", "close");
            intent = new Intent();
            // An empty intent with RESULT_OK is what BleClockActivity treats as a request to
            // remove editingAlarm.
            setResult(-1, intent);
            finish();
        }
    }
}

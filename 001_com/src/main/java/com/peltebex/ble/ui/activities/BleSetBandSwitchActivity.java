/*
 * Edits one band setting with a start time, an end time and an on/off switch. The setting is
 * either the sedentary reminder or do-not-disturb, chosen by the int extra EXTRA_KEY_OPERATOR.
 * onCreate loads the stored values from BandInfoHelper into the hour and minute fields and fills
 * the title, description and time texts. Tapping the title row flips the switch, and the two time
 * labels open a custom hour/minute picker. Every change goes through saveSettings, which sends a
 * new model through BandInfoHelper only while BleManager reports a connection. A picked time is
 * kept only if that send succeeds.
 */
package com.peltebex.ble.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.activities.base.ToolbarActivity;
import com.peltebex.ble.ui.band.BandInfoHelper;
import com.peltebex.ble.ui.bean.DotDisturbModel;
import com.peltebex.ble.ui.bean.SedentaryRemind;
import com.peltebex.ble.ui.manager.MopBridgeManager;
import com.peltebex.ble.ui.util.ObjectUtils;
import com.peltebex.ble.ui.util.ToastUtils;
import com.peltebex.ble.ui.widget.pickerview.builder.TimePickerBuilder;
import com.peltebex.ble.ui.widget.pickerview.listener.PickerLayoutListener;
import com.peltebex.ble.ui.widget.pickerview.listener.PickerTimeSelectListener;
import com.peltebex.ble.ui.widget.pickerview.view.TimePickerView;
import com.peltebex.ble.ui.widget.wheelview.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * 描述：设置手环开关状态
 */
public class BleSetBandSwitchActivity extends ToolbarActivity {

    /**
     * Intent extra holding TYPE_SEDENTARY_REMIND or TYPE_DOT_DISTURB. Any other value leaves the
     * title unset and makes saveSettings return false.
     */
    public static final String EXTRA_KEY_OPERATOR = "extra_key_operator_key";
    public static final int NONE_VALUE = -1;
    public static final int TYPE_SEDENTARY_REMIND = 0x3E9;
    public static final int TYPE_DOT_DISTURB = 1002;
    private ViewGroup rootContainer;
    private TextView switchTitle;
    private Switch switchToggle;
    private View startTimeLabel;
    private TextView startTimeText;
    private View endTimeLabel;
    private TextView endTimeText;
    /**
     * Reused by the picker callback to split the selected Date into hour and minute.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Kept in a field so the custom layout's cancel and ok buttons can reach the picker that was
     * built.
     */
    private TimePickerView timePicker;
    private int operatorType;
    /**
     * -1 means not set. onSingleClick will not toggle the switch until all four are set, and
     * showTimePicker leaves -1 parts at the current clock time.
     */
    private int startHour = -1;
    private int startMinute = -1;
    private int endHour = -1;
    private int endMinute = -1;

    /**
     * 设置时间文字
     */
    private void setTimeText(TextView textView, String nextDayHint, int hour, int minute) {
        if (ObjectUtils.isNull(textView)) {
            return;
        }
        StringBuilder builder = new StringBuilder(nextDayHint);
        if (hour < 10) {
            builder.append("0");
        }
        builder.append(hour);
        builder.append(":");
        if (minute < 10) {
            builder.append("0");
        }
        builder.append(minute);
        textView.setText(builder.toString());
    }

    /**
     * 显示时间选择器
     *
     * @param isStart 是否是开始时间设置
     * @param hour    当前的小时
     * @param minute  当前的分钟
     */
    private void showTimePicker(final boolean isStart, final int hour, final int minute) {
        // Starts from now and overwrites only the stored parts, so a new setting opens at the
        // current time.
        Calendar selectDate = Calendar.getInstance();
        if (hour != -1) {
            selectDate.set(Calendar.HOUR_OF_DAY, hour);
        }
        if (minute != -1) {
            selectDate.set(Calendar.MINUTE, minute);
        }
        timePicker = new TimePickerBuilder(this, new PickerTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (ObjectUtils.isNull(date)) {
                    return;
                }
                // Only the hour and minute are used, because the picker shows just those two
                // columns.
                calendar.setTimeInMillis(date.getTime());
                int curHour = calendar.get(Calendar.HOUR_OF_DAY);
                int curMinute = calendar.get(Calendar.MINUTE);
                if (isStart) {
                    //开始时间
                    if (startHour == curHour && startMinute == curMinute) {
                        //时间无变化
                        return;
                    }
                    // Sends the new start with the current end. The fields and text change only
                    // when saveSettings returns true. When disconnected, a toast is shown and the
                    // picked time is dropped.
                    if (saveSettings(curHour, curMinute, endHour, endMinute)) {
                        startHour = curHour;
                        startMinute = curMinute;
                        setTimeText(startTimeText, "", startHour, startMinute);
                        //同时更新结束时间
                        if (endHour != -1 && endMinute != -1) {
                            // The end text is redrawn because its next-day hint depends on the
                            // start time.
                            setTimeText(endTimeText, computeNextDayHint(startHour, startMinute, endHour, endMinute), endHour, endMinute);
                        }
                    }
                    return;
                }
                //结束时间
                if (endHour == curHour && endMinute == curMinute) {
                    //时间无变化
                    return;
                }
                // Sends the current start with the new end; the same success rule applies.
                if (saveSettings(startHour, startMinute, curHour, curMinute)) {
                    endHour = curHour;
                    endMinute = curMinute;
                    setTimeText(endTimeText, computeNextDayHint(startHour, startMinute, endHour, endMinute), endHour, endMinute);
                }
            }
        })
                .setSelectMode(0)
                //年月日时分秒的显示与否
                .setType(new boolean[]{false, false, false, true, true, false})
                .setItemsVisible(5)//items显示数
                .setItemTextSize(0x24)
                .setOutsideCancelable(false)
                .setLabelCenter(true)
                .setDecorView(rootContainer)
                .setCancelable(false)
                .setDate(selectDate)
                .setTextColorOut(Color.parseColor("#A3A3A3"))
                .setTextColorCenter(Color.parseColor("#222222"))
                .setLabelVisible(true)
                .setLabels("", "", "", "", "", "")
                .setLayoutRes(R.layout.ble_dialog_choose_hour_minute, new PickerLayoutListener() {
                    // Wires the custom layout. Ok calls returnData and then dismisses the picker,
                    // while cancel only dismisses it, so cancel applies no time.
                    @Override
                    public void onLayout(View v) {
                        TextView title = (TextView) v.findViewById(R.id.title);
                        WheelView hour = (WheelView) v.findViewById(R.id.hour);
                        hour.setTypeface(null);
                        WheelView min = (WheelView) v.findViewById(R.id.min);
                        min.setTypeface(null);
                        // One layout serves both pickers; only the title tells start from end.
                        title.setText(isStart ? R.string.ble_start_time : R.string.ble_end_time);
                        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackMethodHook.onClick(v);
                                if (!ObjectUtils.isNull(timePicker)) {
                                    timePicker.dismiss();
                                }
                            }
                        });
                        v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TrackMethodHook.onClick(v);
                                if (!ObjectUtils.isNull(timePicker)) {
                                    timePicker.returnData();
                                    timePicker.dismiss();
                                }
                            }
                        });
                    }
                })
                .build();
        timePicker.show();
    }

    /**
     * 保存设置
     * 根据界面改变
     *
     * @return 是否设置成功
     */
    private boolean saveSettings(int startHour, int startMinute, int endHour, int endMinute) {
        // Sends only when connected and the type is known. Disconnected gives a toast and false;
        // an unknown type gives false with no toast.
        if (BleManager.getInstance().isConnect()) {
            if (operatorType == TYPE_SEDENTARY_REMIND) {
                SedentaryRemind sedentaryRemind = new SedentaryRemind();
                sedentaryRemind.startHour = startHour;
                sedentaryRemind.startMinute = startMinute;
                sedentaryRemind.endHour = endHour;
                sedentaryRemind.endMinute = endMinute;
                // control is read from the switch, so callers that change on/off must set the
                // switch before calling this.
                sedentaryRemind.control = switchToggle.isChecked() ? 1 : 0;
                // The reminder interval is always sent as 5 from this screen.
                sedentaryRemind.interval = 5;
                BandInfoHelper.setSedentaryRemind(sedentaryRemind);
            } else if (operatorType == TYPE_DOT_DISTURB) {
                DotDisturbModel dotDisturbModel = new DotDisturbModel();
                dotDisturbModel.startHour = startHour;
                dotDisturbModel.startMinute = startMinute;
                dotDisturbModel.endHour = endHour;
                dotDisturbModel.endMinute = endMinute;
                dotDisturbModel.control = switchToggle.isChecked() ? 1 : 0;
                BandInfoHelper.setDotDisturbModel(dotDisturbModel);
            } else {
                return false;
            }
            return true;
        } else {
            ToastUtils.show(this, R.string.ble_please_connect_band);
        }
        return false;
    }

    /**
     * 计算次日提示语言
     *
     * @return 次日提示语言
     */
    private String computeNextDayHint(int startHour, int startMinute, int endHour, int endMinute) {
        // Returns an empty hint only when the end is strictly later the same day. For example,
        // 08:00 to 08:30 gives "", while 22:00 to 07:00 and 08:00 to 08:00 give "次日".
        return startHour < endHour || (startHour == endHour && startMinute < endMinute) ? "" : "次日";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_ac_set_band_switch);
        setStatusBarColor(-526345);
        setToolbarColor(-526345);
        Intent intent = getIntent();
        if (!ObjectUtils.isNull(intent)) {
            // A missing extra gives NONE_VALUE. A null intent leaves operatorType at 0, which
            // matches neither type.
            operatorType = intent.getIntExtra(EXTRA_KEY_OPERATOR, NONE_VALUE);
        }
        rootContainer = (ViewGroup) findViewById(R.id.root_container);
        switchTitle = (TextView) findViewById(R.id.switch_title);
        // The activity is the listener for this view and the two labels; onSingleClick below tells
        // them apart.
        switchTitle.setOnClickListener(this);
        switchToggle = (Switch) findViewById(R.id.switch_toggle);
        TextView switchDesc = (TextView) findViewById(R.id.switch_desc);
        // -1 matches NONE_VALUE, so for an unknown type the title and description keep their
        // layout defaults.
        int titleId = -1, descId = -1;
        boolean on = false;
        if (operatorType == TYPE_SEDENTARY_REMIND) {
            titleId = R.string.ble_sedentary_remind;
            descId = R.string.ble_sedentary_remind_desc;
            SedentaryRemind sedentaryRemind = BandInfoHelper.getSedentaryRemind();
            if (!ObjectUtils.isNull(sedentaryRemind)) {
                startHour = sedentaryRemind.startHour;
                startMinute = sedentaryRemind.startMinute;
                endHour = sedentaryRemind.endHour;
                endMinute = sedentaryRemind.endMinute;
                // Only control 1 counts as on; any other value shows the switch off.
                if (sedentaryRemind.control == 1) {
                    on = true;
                }
            }
        } else if (operatorType == TYPE_DOT_DISTURB) {
            MopBridgeManager.getInstance().report("wrist_10088", "", "", "show");
            titleId = R.string.ble_dot_disturb_model;
            descId = R.string.ble_dot_disturb_model_desc;
            DotDisturbModel dotDisturbModel = BandInfoHelper.getDotDisturbModel();
            if (!ObjectUtils.isNull(dotDisturbModel)) {
                startHour = dotDisturbModel.startHour;
                startMinute = dotDisturbModel.startMinute;
                endHour = dotDisturbModel.endHour;
                endMinute = dotDisturbModel.endMinute;
                if (dotDisturbModel.control == 1) {
                    on = true;
                }
            }
        }
        if (NONE_VALUE != titleId) {
            setTitle(titleId);
            switchTitle.setText(titleId);
        }
        if (NONE_VALUE != descId) {
            switchDesc.setText(descId);
        }
        switchToggle.setChecked(on);
        startTimeLabel = findViewById(R.id.start_time_label);
        startTimeText = (TextView) findViewById(R.id.start_time);
        // Only the hour is checked before drawing, so a stored hour is shown together with its
        // minute.
        if (startHour != -1) {
            setTimeText(startTimeText, "", startHour, startMinute);
        }
        startTimeLabel.setOnClickListener(this);

        endTimeText = (TextView) findViewById(R.id.end_time);
        if (endHour != -1) {
            setTimeText(endTimeText, computeNextDayHint(startHour, startMinute, endHour, endMinute), endHour, endMinute);
        }
        endTimeLabel = findViewById(R.id.end_time_label);
        endTimeLabel.setOnClickListener(this);

    }

    @Override
    public void onSingleClick(View view) {
        if (ObjectUtils.isNull(view)) {
            return;
        }
        super.onSingleClick(view);
        // The title row first requires all four time parts. When connected, it flips the switch
        // and then saves, so the sent control matches the new state. The result of saveSettings is
        // not checked here, so the switch stays flipped either way. Only do-not-disturb reports
        // the new state.
        if (view.equals(switchTitle)) {
            //开关主体
            if (startHour == -1 || startMinute == -1
                    || endHour == -1 || endMinute == -1) {
                ToastUtils.show(this, "请选择时间");
                return;
            }
            if (BleManager.getInstance().isConnect()) {
                switchToggle.setChecked(!switchToggle.isChecked());
                saveSettings(startHour, startMinute, endHour, endMinute);
                if (operatorType == TYPE_DOT_DISTURB) {
                    MopBridgeManager.getInstance().report("wrist_10089",
                            switchToggle.isChecked() ? "1" : "0", "", "click");
                }
            } else {
                // When disconnected the switch is left as it was.
                ToastUtils.show(this, R.string.ble_please_connect_band);
            }
        } else if (view.equals(startTimeLabel)) {
            //开始时间选择
            showTimePicker(true, startHour, startMinute);
        } else if (view.equals(endTimeLabel)) {
            //结束时间选择
            showTimePicker(false, endHour, endMinute);
        }
    }

}

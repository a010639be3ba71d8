/*
 * Lists the band's alarms from AlarmHelper and lets the user add, edit, delete and switch them on
 * or off. Adding and editing happen in BleClockAddActivity and BleClockEditActivity, which are
 * started for a result. The editingAlarm field holds the wrapper that the pending result applies
 * to, so it must be set before onActivityResult runs. Each change is first pushed to the band with
 * AlarmHelper.pushAlarm. Only when the push succeeds is the list changed and the whole list saved
 * as JSON under "key_alarms" through PrefHelper.
 */
package com.peltebex.ble.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Switch;

import com.prefaceio.tracker.TrackMethodHook;
import com.peltebex.ble.sdk.bean.AlarmClockData;
import com.peltebex.ble.sdk.util.LogUtil;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.adapter.AlarmClockAdapter;
import com.peltebex.ble.ui.adapter.DataAdapter;
import com.peltebex.ble.ui.activities.base.ToolbarActivity;
import com.peltebex.ble.ui.bean.AlarmClockWrapperData;
import com.peltebex.ble.ui.band.AlarmHelper;
import com.peltebex.ble.ui.band.BandInfoHelper;
import com.peltebex.ble.ui.band.GsonHelper;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.manager.MopBridgeManager;
import com.peltebex.ble.ui.util.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BleClockActivity extends ToolbarActivity {

    private static final String TAG = "BleClockActivity";
    /**
     * Upper bound on alarms: the add button is hidden when the list holds exactly this many, and
     * nextFreeId only hands out ids 0 to 7.
     */
    public static final int MAX_ALARMS = 8;

    private ListView listView;
    private List<AlarmClockWrapperData> alarms;
    /**
     * Wrapper the next add or edit result is applied to: a fresh empty one for an add, or the
     * tapped list item for an edit.
     */
    private AlarmClockWrapperData editingAlarm;
    private DataAdapter<AlarmClockWrapperData> adapter;
    private View emptyView;
    /**
     * Request codes that onActivityResult uses to tell an add result from an edit result.
     */
    public static final int REQUEST_ADD = 1;
    public static final int REQUEST_EDIT = 2;

    @Override
    protected void onRightTitleClick() {
        super.onRightTitleClick();
        Intent intent = new Intent(this, BleClockAddActivity.class);
        // The new alarm's id is chosen from the ids already in the list, e.g. with ids 0, 1 and 3
        // in use the add screen receives 2.
        intent.putExtra(BleClockAddActivity.EXTRA_ALARM_ID, nextFreeId());
        startActivityForResult(intent, REQUEST_ADD);
        // Setting this after the launch is still in time, because the result only arrives after
        // this method has returned; addAlarm later fills this empty wrapper.
        editingAlarm = new AlarmClockWrapperData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_ac_clock);
        setTitle(R.string.ble_ac_clock);
        setRightTextRes(R.string.ble_add);
        listView = findViewById(R.id.list_view_alarms);
        alarms = new ArrayList<>();
        // Saved alarms are copied into a new list that the adapter is built on; the device list is
        // fetched only when at least one alarm is saved.
        List<AlarmClockWrapperData> savedAlarms = AlarmHelper.getAlarms();
        if (!ObjectUtils.isEmpty(savedAlarms)) {
            alarms.addAll(savedAlarms);
            BandInfoHelper.fetchSmartDeviceList("BleClockActivity#onCreate");
        }
        // Runs before the adapter exists and only sets the add button, empty view and list
        // visibility from the alarms count.
        updateEmptyState();
        DataAdapter<AlarmClockWrapperData> alarmClockAdapter = new AlarmClockAdapter<AlarmClockWrapperData>(this, R.layout.ble_item_alarm, alarms) {
            @Override
            public void bindView(ViewHolder holder, final AlarmClockWrapperData alarm) {

                Switch vStatus = (Switch) holder.findView(R.id.switch_alarm_status);
                vStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TrackMethodHook.onClick(view);
                        // The row is redrawn only when the band accepted the change; on failure
                        // toggleAlarm has already put the old enable flag back.
                        if (toggleAlarm(alarm)) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        listView.setAdapter(alarmClockAdapter);
        // Kept so that addAlarm, updateAlarm and removeAlarm can change and redraw the list after
        // a result.
        adapter = alarmClockAdapter;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                TrackMethodHook.onItemClick(this, adapterView, view, position, id);
                // Items are read from the adapter, and the empty check keeps get(position) from
                // running on an empty list.
                List<AlarmClockWrapperData> alarms = adapter.getItems();
                if (ObjectUtils.isEmpty(alarms)) {
                    return;
                }
                // Remembered so that an edit or delete result is applied to this same wrapper.
                editingAlarm = alarms.get(position);
                Intent intent = new Intent(BleClockActivity.this, BleClockEditActivity.class);
                intent.putExtra(BleClockEditActivity.EXTRA_ALARM_EDIT_DATA, editingAlarm);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
        // Reports a "show" event under the same key that onDestroy uses for "close".
        MopBridgeManager.getInstance().report("wrist_10043", "", "", "show");
    }

    @Override
    protected void onDestroy() {
        MopBridgeManager.getInstance().report("wrist_10043", "", "", "close");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String message;
        // Any other result code skips all list changes, but the device list below is still
        // refreshed.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD) {
                // A missing extra or an extra of the wrong type fails the instanceof check, and
                // nothing is added.
                Serializable alarmClockData = intent.getSerializableExtra(BleClockAddActivity.EXTRA_ALARM_DATA);
                if (alarmClockData instanceof AlarmClockData) {
                    addAlarm((AlarmClockData) alarmClockData);
                }
            } else if (requestCode == REQUEST_EDIT) {
                // An edit result without data means the alarm was deleted
                if (intent == null || !intent.hasExtra(BleClockEditActivity.EXTRA_ALARM_EDIT_DATA)) {
                    StringBuilder removeBuilder = new StringBuilder().append("delete alarm clock result = ");
                    // A false result leaves the list and saved JSON unchanged; the result is only
                    // logged.
                    boolean removeAlarm = removeAlarm(editingAlarm);
                    message = removeBuilder.append(removeAlarm).toString();
                    LogUtil.info(TAG, message);
                } else {
                    Serializable editedData = intent.getSerializableExtra(BleClockEditActivity.EXTRA_ALARM_EDIT_DATA);
                    if (editedData instanceof AlarmClockData) {
                        StringBuilder updateBuilder = new StringBuilder().append("delete alarm clock result = ");
                        // The outcome of updateAlarm is only logged, and the screen shows no
                        // message.
                        boolean updateAlarm = updateAlarm((AlarmClockData) editedData);
                        message = updateBuilder.append(updateAlarm).toString();
                        LogUtil.info(TAG, message);
                    }
                }
            }
        }
        // Runs after every result, including a cancelled one, so the device list is refreshed each
        // time this screen returns.
        BandInfoHelper.fetchSmartDeviceList("BleClockActivity#onActivityResult");
    }

    /**
     * Requires both the returned data and the wrapper prepared in onRightTitleClick. The band must
     * accept the alarm before the wrapper is filled, marked enabled, added to the list, saved, and
     * the add button state rechecked.
     */
    private boolean addAlarm(AlarmClockData alarmClockData) {
        if (ObjectUtils.isAnyEmpty(alarmClockData, editingAlarm)) {
            return false;
        }
        if (!AlarmHelper.pushAlarm(alarmClockData)) {
            return false;
        }
        editingAlarm.setAlarmClockData(alarmClockData);
        // The repeat label is built from the repeat days so the list row can show them.
        editingAlarm.setRepeatLabel(AlarmHelper.describeRepeat(this, alarmClockData.getRepeatPeriod()));
        AlarmClockData editingClock = editingAlarm.getAlarmClockData();
        if (!ObjectUtils.isEmpty(editingClock)) {
            editingClock.setEnable(true);
        }
        // The alarm enters the list through the adapter, and the alarms field is then serialized,
        // so both are expected to hold the same items.
        adapter.add(editingAlarm);
        List<AlarmClockWrapperData> abList = alarms;
        if (abList != null) {
            // The whole list is serialized again, and it overwrites the earlier value stored under
            // the key.
            PrefHelper.putString("key_alarms", GsonHelper.toJson(abList));
        }
        // Needed because the list may now hold MAX_ALARMS items, which hides the add button.
        updateEmptyState();
        return true;
    }

    /**
     * Replaces the data of the wrapper being edited in place and leaves its list position
     * unchanged. Because of that, a redraw is enough and the add button state is not rechecked.
     */
    public boolean updateAlarm(AlarmClockData alarmClockData) {
        if (ObjectUtils.isAnyEmpty(editingAlarm, alarmClockData)) {
            return false;
        }
        if (!AlarmHelper.pushAlarm(alarmClockData)) {
            return false;
        }
        editingAlarm.setAlarmClockData(alarmClockData);
        editingAlarm.setEdit(false);
        editingAlarm.setRepeatLabel(AlarmHelper.describeRepeat(this, alarmClockData.getRepeatPeriod()));
        adapter.notifyDataSetChanged();
        List<AlarmClockWrapperData> abList = alarms;
        if (abList != null) {
            PrefHelper.putString("key_alarms", GsonHelper.toJson(abList));
        }
        return true;
    }

    /**
     * Before removing, the alarm is sent to the band switched off. An alarm that is already off is
     * not pushed again.
     */
    private boolean removeAlarm(AlarmClockWrapperData alarmClockWrapperData) {
        if (ObjectUtils.isAnyEmpty(alarmClockWrapperData, alarmClockWrapperData)) {
            return false;
        }
        AlarmClockData alarm = alarmClockWrapperData.getAlarmClockData();
        if (ObjectUtils.isEmpty(alarm)) {
            return false;
        }
        boolean enabled = alarm.isEnable();
        // The flag is cleared first so that pushAlarm sends the switched-off state.
        alarm.setEnable(false);
        // For example, when an enabled alarm's push fails, the flag goes back to true, false is
        // returned, and the list and saved JSON stay as they were.
        if (!enabled || AlarmHelper.pushAlarm(alarm)) {
            adapter.remove(alarmClockWrapperData);
            updateEmptyState();
            List<AlarmClockWrapperData> abList = alarms;
            if (abList == null) {
                // With no list there is nothing to save, but the removal still counts as done.
                return true;
            }
            PrefHelper.putString("key_alarms", GsonHelper.toJson(abList));
            return true;
        }
        alarm.setEnable(enabled);
        return false;
    }

    /**
     * Flips the enable flag and pushes it to the band, reverting the flag if the band refuses. On
     * success it recomputes the alarm time, applies AlarmHelper.rollToNextDay, saves the list and
     * refreshes the device list.
     */
    private boolean toggleAlarm(AlarmClockWrapperData alarmClockWrapperData) {
        if (ObjectUtils.isEmpty(alarmClockWrapperData)) {
            return false;
        }
        AlarmClockData alarm = alarmClockWrapperData.getAlarmClockData();
        if (ObjectUtils.isEmpty(alarm)) {
            return false;
        }
        boolean enabled = alarm.isEnable();
        alarm.setEnable(!enabled);
        if (!AlarmHelper.pushAlarm(alarm)) {
            // The band did not accept the change, restore the previous state
            alarm.setEnable(enabled);
            return false;
        }
        // The time is recomputed before rollToNextDay so that the rolling works on the updated
        // value.
        alarm.updateTimeInMillis();
        AlarmHelper.rollToNextDay(alarm);
        List<AlarmClockWrapperData> abList = alarms;
        if (abList != null) {
            PrefHelper.putString("key_alarms", GsonHelper.toJson(abList));
        }
        BandInfoHelper.fetchSmartDeviceList("BleClockActivity#toggleAlarmClock");
        return true;
    }

    /**
     * Keeps the add button and the choice between list and empty view in line with the alarm
     * count, and does nothing when the list is null.
     */
    private void updateEmptyState() {
        List<AlarmClockWrapperData> currentAlarms = alarms;
        if (currentAlarms == null) {
            return;
        }
        // The button is hidden only when the count equals MAX_ALARMS, e.g. 8 alarms hide it and 7
        // show it.
        if (currentAlarms.size() == MAX_ALARMS) {
            setRightVisibility(View.INVISIBLE);
        } else {
            setRightVisibility(View.VISIBLE);
        }
        if (ObjectUtils.isEmpty(alarms)) {
            if (ObjectUtils.isEmpty(emptyView)) {
                // A ViewStub can be inflated only once, so the inflated view is kept in emptyView
                // and reused on later empty states.
                emptyView = ((ViewStub) findViewById(R.id.ble_not_alarm_clock_data)).inflate();
            }
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        if (ObjectUtils.isNotEmpty(emptyView)) {
            emptyView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
    }

    // Returns the lowest alarm id that is not in use yet, or 0 if none is free
    private int nextFreeId() {
        // An empty list gives id 0 right away.
        if (ObjectUtils.isEmpty(alarms)) {
            return 0;
        }
        // Collects every id in use; a null wrapper or null alarm data is skipped.
        ConcurrentHashMap<Integer, Boolean> concurrentHashMap = new ConcurrentHashMap<>();
        for (AlarmClockWrapperData alarmClockWrapperData : alarms) {
            if (!ObjectUtils.isEmpty(alarmClockWrapperData)) {
                AlarmClockData alarmClockData = alarmClockWrapperData.getAlarmClockData();
                if (!ObjectUtils.isEmpty(alarmClockData)) {
                    concurrentHashMap.put(alarmClockData.getId(), true);
                }
            }
        }
        int candidate = 0;
        // Tries ids from 0 upward and takes the first one missing from the map. For example, with
        // ids {0, 1, 2} in use it returns 3, and when all of 0 to 7 are taken the loop ends at
        // MAX_ALARMS.
        while (true) {
            if (candidate >= MAX_ALARMS) {
                break;
            } else if (concurrentHashMap.get(candidate) == null) {
                concurrentHashMap.clear();
                return candidate;
            } else {
                candidate++;
            }
        }

        return 0;
    }
}

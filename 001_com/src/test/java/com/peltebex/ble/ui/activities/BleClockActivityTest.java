/*
 * Tests the alarm screens against a connected StandInBand, with alarms kept as JSON in PrefHelper
 * under KEY_ALARMS. BleClockActivity starts BleClockAddActivity or BleClockEditActivity for a
 * result. The test builds that screen from the captured intent, acts on it and hands its result
 * intent back with receiveResult, after which idle lets the alarm packet reach the band. store
 * writes alarms into preferences before a screen is built, so the screen loads them on setup.
 * Alarm packets carry the id, on flag, hour, minute and weekday mask at indices 6 to 10.
 */
package com.peltebex.ble.ui.activities;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.peltebex.ble.BandTestSupport;
import com.peltebex.ble.peer.StandInBand;
import com.peltebex.ble.sdk.bean.AlarmClockData;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.band.AlarmHelper;
import com.peltebex.ble.ui.band.GsonHelper;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.bean.AlarmClockWrapperData;
import com.peltebex.ble.ui.widget.view.WeekView;
import com.peltebex.ble.ui.widget.wheelview.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.peltebex.luckycat.global.HostApplication;

import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The band's alarms: adding one through the add screen (wheels and weekdays) sends it to the band
 * and keeps it; at most eight, with ids that fill the gaps; a deleted one is switched off on the band.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BleClockActivityTest {

    private StandInBand band;

    @Before
    public void setUp() throws Exception {
        BandTestSupport.preparePhone(RuntimeEnvironment.getApplication());
        PrefHelper.clearAll();
        band = BandTestSupport.connectBand();
    }

    @Test
    public void anAddedAlarmGoesToTheBandAndIsKept() {
        BleClockActivity clock = Robolectric.buildActivity(BleClockActivity.class).setup().get();
        clock.findViewById(R.id.ble_title_right).performClick();
        Intent add = shadowOf(clock).getNextStartedActivityForResult().intent;
        // With no alarms kept, the add screen is given id 0, the lowest free id.
        assertEquals(0, add.getIntExtra(BleClockAddActivity.EXTRA_ALARM_ID, -1));

        BleClockAddActivity adder = Robolectric.buildActivity(BleClockAddActivity.class, add).setup().get();
        pick((WheelView) adder.findViewById(R.id.wheel_view_hour), 6);
        pick((WheelView) adder.findViewById(R.id.wheel_view_minute), 45);
        WeekView week = adder.findViewById(R.id.repeat_time_view);
        ((CheckBox) week.getChildAt(1)).setChecked(true);
        adder.findViewById(R.id.tv_save).performClick();
        // The add screen's result intent is passed to the clock screen by hand, because the two
        // activities are built separately.
        shadowOf(clock).receiveResult(add, Activity.RESULT_OK, shadowOf(adder).getResultIntent());
        BandTestSupport.idle();

        byte[] written = band.commands().get(band.commands().size() - 1);
        // Traced: id 0, on flag 1, hour 6, minute 45, mask 0x02, with length 8 as for every alarm
        // packet.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0, 8, (byte) 0xFF, 0x73, (byte) 0x80, 0, 1, 6, 45, 0x02}, written);
        // The new alarm is listed and also kept through AlarmHelper.
        assertEquals(1, ((ListView) clock.findViewById(R.id.list_view_alarms)).getAdapter().getCount());
        AlarmClockData kept = AlarmHelper.getAlarms().get(0).getAlarmClockData();
        assertEquals(6, kept.getHour());
        assertEquals(45, kept.getMin());
        assertTrue(kept.isEnable());
    }

    @Test
    public void idsFillTheGapsAndTheAddButtonHidesAtEight() {
        // Ids 0, 1 and 3 are taken, so the add screen is offered 2, the lowest gap.
        store(0, 1, 3);
        BleClockActivity clock = Robolectric.buildActivity(BleClockActivity.class).setup().get();
        clock.findViewById(R.id.ble_title_right).performClick();
        assertEquals(2, shadowOf(clock).getNextStartedActivityForResult().intent
                .getIntExtra(BleClockAddActivity.EXTRA_ALARM_ID, -1));

        // Eight alarms with ids 0 to 7 replace the earlier three, and the add button is then
        // INVISIBLE, still keeping its space.
        store(0, 1, 2, 3, 4, 5, 6, 7);
        BleClockActivity full = Robolectric.buildActivity(BleClockActivity.class).setup().get();
        assertEquals(View.INVISIBLE, full.findViewById(R.id.ble_title_right).getVisibility());
    }

    @Test
    public void aDeletedAlarmIsSwitchedOffOnTheBand() {
        // A single alarm with id 3 at 8:03 every day.
        store(3);
        BleClockActivity clock = Robolectric.buildActivity(BleClockActivity.class).setup().get();
        ListView list = clock.findViewById(R.id.list_view_alarms);
        list.performItemClick(list, 0, 0);
        Intent edit = shadowOf(clock).getNextStartedActivityForResult().intent;
        BleClockEditActivity editor = Robolectric.buildActivity(BleClockEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.tv_delete).performClick();
        shadowOf(clock).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        BandTestSupport.idle();

        byte[] written = band.commands().get(band.commands().size() - 1);
        // The deleted alarm is sent with its own id, time and days but on flag 0: id 3, flag 0,
        // hour 8, minute 3, and mask 0x7F for all seven days.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0, 8, (byte) 0xFF, 0x73, (byte) 0x80, 3, 0, 8, 3, 0x7F}, written);
        // list is the clock screen's own list view, read again after the result came back.
        assertEquals(0, list.getAdapter().getCount());
    }

    private static void pick(WheelView wheel, int item) {
        wheel.setCurrentItem(item);
        // Called after setCurrentItem so the wheel's selection handling runs as if the user had
        // scrolled to the item.
        wheel.onItemSelected();
    }

    /**
     * Replaces whatever alarms are kept; each gets hour 8, a minute equal to its id, all seven
     * days and the same fixed repeat label.
     */
    private static void store(int... ids) {
        List<AlarmClockWrapperData> alarms = new ArrayList<>();
        for (int id : ids) {
            AlarmClockWrapperData data = new AlarmClockWrapperData();
            data.setAlarmClockData(new AlarmClockData(id, 8, id, true, new int[]{1, 1, 1, 1, 1, 1, 1}));
            data.setRepeatLabel("每天");
            alarms.add(data);
        }
        // Serialised with GsonHelper into the key the screens read.
        PrefHelper.putString(PrefHelper.KEY_ALARMS, GsonHelper.toJson(alarms));
    }
}

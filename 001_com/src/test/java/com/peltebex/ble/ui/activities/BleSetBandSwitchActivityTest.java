/*
 * Drives the band-switch screen in its do-not-disturb and sedentary modes and checks the newest
 * command the connected StandInBand received. The mode goes in through an intent extra, and times
 * are chosen in the wheel picker that a label tap opens. Every tap is preceded by a wait past the
 * tap debounce so that none is swallowed. The StandInBand returned by connectBand keeps the log of
 * sent commands, and lastCommand reads its final entry.
 */
package com.peltebex.ble.ui.activities;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peltebex.ble.BandTestSupport;
import com.peltebex.ble.peer.StandInBand;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.band.BandInfoHelper;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.bean.SedentaryRemind;
import com.peltebex.ble.ui.widget.wheelview.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.peltebex.luckycat.global.HostApplication;

import org.robolectric.annotation.Config;

/**
 * The do-not-disturb and sedentary switches: times chosen in the picker and the switch go to the
 * band as one command each time they change.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BleSetBandSwitchActivityTest {

    /**
     * The band connected in setUp; its commands() list records every command the app sent to it,
     * in the order sent.
     */
    private StandInBand band;

    @Before
    public void setUp() throws Exception {
        BandTestSupport.preparePhone(RuntimeEnvironment.getApplication());
        PrefHelper.clearAll();
        band = BandTestSupport.connectBand();
    }

    @Test
    public void doNotDisturbTimesFromThePickerAndTheSwitchReachTheBand() {
        BleSetBandSwitchActivity activity = open(BleSetBandSwitchActivity.TYPE_DOT_DISTURB);

        // A window from 22:30 to 07:00 spans midnight, which is what makes the end label show the
        // next-day form checked below.
        pickTime(activity, R.id.start_time_label, 22, 30);
        pickTime(activity, R.id.end_time_label, 7, 0);
        // The switch tap comes right after the picker's OK tap, so without this pause it would
        // fall inside the debounce window and be dropped.
        waitPastDebounce();
        activity.findViewById(R.id.switch_title).performClick();
        // Lets queued work run so the switch's command has reached the band before the log is
        // read.
        BandTestSupport.idle();

        // The expected command ends with the picked 22, 30, 7, 0, so a single command after the
        // switch tap carries both times chosen in the pickers.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0, 8, (byte) 0xFF, 0x76, (byte) 0x80, 1, 22, 30, 7, 0}, lastCommand());
        // The same tap also turns the stored do-not-disturb model's control to 1.
        assertEquals(1, BandInfoHelper.getDotDisturbModel().control);
        assertEquals("次日07:00", ((TextView) activity.findViewById(R.id.end_time)).getText().toString());
    }

    @Test
    public void theSedentarySwitchSendsTheStoredWindow() {
        SedentaryRemind remind = new SedentaryRemind();
        remind.startHour = 9;
        remind.endHour = 18;
        remind.interval = 5;
        // The window is stored before the screen opens, so the screen starts from 9 to 18 with
        // interval 5 and the switch tap alone has to send it.
        BandInfoHelper.setSedentaryRemind(remind, false);
        BleSetBandSwitchActivity activity = open(BleSetBandSwitchActivity.TYPE_SEDENTARY_REMIND);

        activity.findViewById(R.id.switch_title).performClick();
        BandTestSupport.idle();

        // The trailing 9, 0, 18, 0, 5 match the stored start hour, start minute, end hour, end
        // minute and interval, with the unset minutes left at 0.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0, 9, (byte) 0xFF, 0x75, (byte) 0x80, 1, 9, 0, 18, 0, 5}, lastCommand());
    }

    private BleSetBandSwitchActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BleSetBandSwitchActivity.class);
        // The mode travels under this extra key; passing TYPE_DOT_DISTURB or TYPE_SEDENTARY_REMIND
        // selects which settings the screen edits.
        intent.putExtra("extra_key_operator_key", type);
        return Robolectric.buildActivity(BleSetBandSwitchActivity.class, intent).setup().get();
    }

    private static void pickTime(BleSetBandSwitchActivity activity, int label, int hour, int minute) {
        // Waits first so this label tap is not merged with whatever tap came before it.
        waitPastDebounce();
        activity.findViewById(label).performClick();
        // After the label tap the picker's wheels and OK button are found under root_container;
        // the wheels are set by item index, and the OK tap commits both choices together.
        View root = activity.findViewById(R.id.root_container);
        ((WheelView) root.findViewById(R.id.hour)).setCurrentItem(hour);
        ((WheelView) root.findViewById(R.id.min)).setCurrentItem(minute);
        root.findViewById(R.id.ok).performClick();
    }

    /**
     * The screens take taps closer than 300 ms (of the wall clock) as one.
     */
    private static void waitPastDebounce() {
        try {
            // Sleeping 320 ms clears the 300 ms window with 20 ms to spare.
            Thread.sleep(320);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the runner can still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }

    private byte[] lastCommand() {
        // The final entry is the command the last tap caused; an empty log would make the index -1
        // and throw.
        return band.commands().get(band.commands().size() - 1);
    }
}

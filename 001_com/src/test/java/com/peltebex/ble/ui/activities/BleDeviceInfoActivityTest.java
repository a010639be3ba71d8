/*
 * Opens the device-info screen with a band connected through BandTestSupport. It checks that the
 * firmware version, battery level and MAC address on screen are the values that band reports. It
 * then checks that the copy button puts the address on the clipboard.
 */
package com.peltebex.ble.ui.activities;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.peltebex.ble.BandTestSupport;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.band.PrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.peltebex.luckycat.global.HostApplication;

import org.robolectric.annotation.Config;

/**
 * Device info: the connected band's firmware, battery and address, and copying the address.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BleDeviceInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        // Order matters: the phone is prepared first, then preferences are wiped so nothing an
        // earlier test stored can be shown, and only then is the band connected, so the screen
        // reads this band's values.
        BandTestSupport.preparePhone(RuntimeEnvironment.getApplication());
        PrefHelper.clearAll();
        BandTestSupport.connectBand();
    }

    @Test
    public void showsWhatTheBandToldAndCopiesItsAddress() {
        BleDeviceInfoActivity activity = Robolectric.buildActivity(BleDeviceInfoActivity.class).setup().get();

        assertEquals("1.05", text(activity, R.id.tv_version));
        assertEquals("80%", text(activity, R.id.tv_battery));
        assertEquals(BandTestSupport.MAC, text(activity, R.id.tv_mac));
        activity.findViewById(R.id.tv_copy_mac).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy is read back as the text of the first item of the primary clip, which is where
        // the copy button's tap must have put the exact MAC string.
        assertEquals(BandTestSupport.MAC, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Reads a view's text by id; the id must belong to a TextView or the cast throws a
     * ClassCastException.
     */
    private static String text(BleDeviceInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

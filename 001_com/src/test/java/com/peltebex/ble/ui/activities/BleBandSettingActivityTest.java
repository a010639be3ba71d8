/*
 * Opens BleBandSettingActivity with a connected StandInBand and FakeServer in place of the HTTP
 * proxy. One test toggles raise-to-wake and checks the packet the band received. The other
 * confirms the unbind in the dialog and has the server answer success. It then checks that the
 * request carried the band's address, that the stored address was cleared, and that the link
 * dropped and the screen closed. setUp clears preferences before connectBand stores the address,
 * so each test starts with only this band bound.
 */
package com.peltebex.ble.ui.activities;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Switch;

import com.peltebex.ble.BandTestSupport;
import com.peltebex.ble.peer.StandInBand;
import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.http.ApiUrls;
import com.peltebex.ble.ui.http.HttpManager;
import com.peltebex.ble.ui.serverbean.ServerUnbindBand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.peltebex.luckycat.global.HostApplication;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * The band's settings: raise-to-wake goes to the band, and unbinding (confirmed in the dialog and
 * accepted by the server) forgets the band and drops the link.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BleBandSettingActivityTest {

    private final BandTestSupport.FakeServer server = new BandTestSupport.FakeServer();
    private StandInBand band;

    @Before
    public void setUp() throws Exception {
        BandTestSupport.preparePhone(RuntimeEnvironment.getApplication());
        // Set before any screen is built, so every request goes to server.
        HttpManager.getInstance().setProxy(server);
        PrefHelper.clearAll();
        band = BandTestSupport.connectBand();
    }

    @Test
    public void raiseToWakeIsSwitchedOnTheBand() {
        BleBandSettingActivity activity = Robolectric.buildActivity(BleBandSettingActivity.class).setup().get();
        Switch raiseToWake = activity.findViewById(R.id.switch_ble_up_hand_light_screen);
        // The test expects the switch to start checked.
        assertTrue(raiseToWake.isChecked());

        // The click goes to the row container, not to the switch itself.
        activity.findViewById(R.id.cl_ble_up_hand_light_scree_container).performClick();
        BandTestSupport.idle();

        assertFalse(raiseToWake.isChecked());
        // Seven bytes give length 4; command 0x77 carries parameter 0 for off.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0, 4, (byte) 0xFF, 0x77, (byte) 0x80, 0},
                band.commands().get(band.commands().size() - 1));
    }

    @Test
    public void aConfirmedUnbindForgetsTheBand() throws Exception {
        ServerUnbindBand ok = new ServerUnbindBand();
        // msg is set by reflection; the answer carrying success is the one this test treats as
        // accepted.
        Field msg = ServerUnbindBand.class.getDeclaredField("msg");
        msg.setAccessible(true);
        msg.set(ok, "success");
        server.answers.put(ApiUrls.UNBIND_BAND_URL, ok);
        BleBandSettingActivity activity = Robolectric.buildActivity(BleBandSettingActivity.class).setup().get();

        // The cancel-connect text opens the confirmation dialog, and ok on the latest dialog
        // confirms it.
        activity.findViewById(R.id.tv_cancel_connect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        BandTestSupport.idle();

        // The unbind request is the first one sent after setUp, so index 0 holds its parameters.
        assertEquals(BandTestSupport.MAC, server.params.get(0).get("deviceMacAddress"));
        // The cleared preference reads back as an empty string.
        assertEquals("", PrefHelper.getString(PrefHelper.KEY_LAST_MAC));
        assertFalse(BleManager.getInstance().isConnect());
        assertTrue(activity.isFinishing());
    }
}

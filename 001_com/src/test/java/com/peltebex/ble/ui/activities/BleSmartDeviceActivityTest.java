/*
 * Routes HttpManager to a FakeServer whose answers are keyed by API URL, then opens the
 * smart-device list twice. The first time the device list holds no band, and the second time it
 * holds one. Each time the test checks which activity a tap on the band row starts. The bound case
 * also checks that the band's MAC is stored as the last MAC; preferences are cleared first so a
 * stored MAC cannot steer the result.
 */
package com.peltebex.ble.ui.activities;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


import com.peltebex.ble.BandTestSupport;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.http.ApiUrls;
import com.peltebex.ble.ui.http.HttpManager;
import com.peltebex.ble.ui.serverbean.ServerSmartDeviceList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.peltebex.luckycat.global.HostApplication;

import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * My smart devices: tapping the band looks the user's band up on the server and opens the band's
 * settings when one is bound, or the binding page when none is.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BleSmartDeviceActivityTest {

    /**
     * One FakeServer per test instance; whatever is put into its answers map under a URL is what
     * HttpManager returns for that URL.
     */
    private final BandTestSupport.FakeServer server = new BandTestSupport.FakeServer();

    @Before
    public void setUp() throws Exception {
        BandTestSupport.preparePhone(RuntimeEnvironment.getApplication());
        // Set before any activity is built so every request the screens make goes to the
        // FakeServer.
        HttpManager.getInstance().setProxy(server);
        PrefHelper.clearAll();
    }

    @Test
    public void theBandOpensItsSettingsWhenBoundAndTheBindingPageWhenNot() {
        server.answers.put(ApiUrls.LOAD_DATA, devices());
        BleSmartDeviceActivity page = Robolectric.buildActivity(BleSmartDeviceActivity.class).setup().get();
        page.findViewById(R.id.smart_device_band_container).performClick();
        assertEquals(BleBindBandActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Putting a new answer under the same URL gives the second screen a list with one band;
        // the first screen's result has already been checked.
        server.answers.put(ApiUrls.LOAD_DATA, devices(BandTestSupport.MAC));
        BleSmartDeviceActivity bound = Robolectric.buildActivity(BleSmartDeviceActivity.class).setup().get();
        bound.findViewById(R.id.smart_device_band_container).performClick();
        assertEquals(BleBandSettingActivity.class.getName(),
                shadowOf(bound).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BandTestSupport.MAC, PrefHelper.getString(PrefHelper.KEY_LAST_MAC));
    }

    /**
     * Builds the server's reply as an outer object whose data holds the list, with one entry of
     * deviceType "1" per MAC given. With no arguments the list is empty, which is the unbound
     * case; devices(MAC) gives a list of one band with that address.
     */
    private static ServerSmartDeviceList devices(String... bandMacs) {
        ServerSmartDeviceList answer = new ServerSmartDeviceList();
        answer.data = new ServerSmartDeviceList();
        answer.data.list = new ArrayList<>();
        for (String mac : bandMacs) {
            ServerSmartDeviceList band = new ServerSmartDeviceList();
            band.deviceType = "1";
            band.deviceMacAddress = mac;
            answer.data.list.add(band);
        }
        return answer;
    }
}

/*
 * Drives BleBindBandActivity through a scan, a tap and the server's replies. FakeServer answers
 * QUERY_DEVICE and BIND_DEVICE, and a StandInBand is attached at the scanned address. scan feeds
 * results straight into the scan callbacks that the activity registered with the shadow LE
 * scanner, so the screen must already be scanning after setup. The success test checks the link,
 * the bind request with the firmware version, the stored address and the move to the settings
 * screen. The failure test checks that nothing is stored, the link is dropped and the screen stays
 * open.
 */
package com.peltebex.ble.ui.activities;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.widget.ListView;

import com.peltebex.ble.BandTestSupport;
import com.peltebex.ble.sdk.BleManager;
import com.peltebex.ble.ui.R;
import com.peltebex.ble.ui.band.PrefHelper;
import com.peltebex.ble.ui.http.ApiUrls;
import com.peltebex.ble.ui.http.HttpManager;
import com.peltebex.ble.ui.serverbean.ServerBandBindStatus;
import com.peltebex.ble.ui.serverbean.ServerBindBand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import com.peltebex.luckycat.global.HostApplication;

import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Binding a band: the scan lists supported bands only, a tap asks the server, connects to the
 * band, binds it with its firmware version and opens the band's settings.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BleBindBandActivityTest {

    private final BandTestSupport.FakeServer server = new BandTestSupport.FakeServer();

    @Before
    public void setUp() throws Exception {
        BandTestSupport.preparePhone(RuntimeEnvironment.getApplication());
        HttpManager.getInstance().setProxy(server);
        PrefHelper.clearAll();
    }

    @Test
    public void tappingAFoundBandBindsItAndOpensItsSettings() {
        BandTestSupport.attachBand(BandTestSupport.MAC);
        ServerBandBindStatus free = new ServerBandBindStatus();
        free.data = new ServerBandBindStatus.DataBean();
        // A status with data set is the answer this test treats as free to bind; the failure test
        // leaves data null.
        server.answers.put(ApiUrls.QUERY_DEVICE, free);
        ServerBindBand bound = new ServerBindBand();
        // Code "0" is the answer this test treats as an accepted bind.
        bound.code = "0";
        server.answers.put(ApiUrls.BIND_DEVICE, bound);
        BleBindBandActivity activity = Robolectric.buildActivity(BleBindBandActivity.class).setup().get();

        // Of the two devices, only the one named M4 is expected in the list, giving one entry.
        scan("M4", BandTestSupport.MAC);
        scan("Other watch", "C0:FF:EE:00:00:09");
        ListView list = activity.findViewById(R.id.list_view_devices);
        assertEquals(1, list.getAdapter().getCount());

        // Tapping entry 0 starts the query, the connect and the bind; idle runs them all through.
        list.performItemClick(list, 0, 0);
        BandTestSupport.idle();

        assertTrue(BleManager.getInstance().isConnect());
        assertEquals(ApiUrls.BIND_DEVICE, server.urls.get(server.urls.size() - 1));
        // The version sent is the firmware read on connect, 1.05, as a string.
        assertEquals("1.05", server.params.get(server.params.size() - 1).get("deviceVersion"));
        assertEquals(BandTestSupport.MAC, PrefHelper.getString(PrefHelper.KEY_LAST_MAC));
        // The next activity started is the settings screen, and the bind screen finishes itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BleBandSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedBindLeavesNothingStoredAndDropsTheLink() {
        BandTestSupport.attachBand(BandTestSupport.MAC);
        // The status has no data and BIND_DEVICE has no answer, so a bind request would get the
        // 404 error.
        server.answers.put(ApiUrls.QUERY_DEVICE, new ServerBandBindStatus());
        BleBindBandActivity activity = Robolectric.buildActivity(BleBindBandActivity.class).setup().get();
        scan("M4", BandTestSupport.MAC);
        ListView list = activity.findViewById(R.id.list_view_devices);

        list.performItemClick(list, 0, 0);
        BandTestSupport.idle();

        // An empty string means no address was stored.
        assertEquals("", PrefHelper.getString(PrefHelper.KEY_LAST_MAC));
        assertFalse(BleManager.getInstance().isConnect());
        assertFalse(activity.isFinishing());
    }

    private static void scan(String name, String mac) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // No scan record, an RSSI of -50 and timestamp 0; only the name set just above tells the
        // devices apart.
        ScanResult result = new ScanResult(device, null, -50, 0L);
        // Copied first, since a callback may stop the scan and change the shadow's callbacks while
        // they are being walked.
        for (ScanCallback callback : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()
                .getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }
}

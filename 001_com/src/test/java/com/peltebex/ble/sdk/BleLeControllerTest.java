/*
 * Runs BleManager end to end against a StandInBand attached through BandTestSupport, covering
 * connect, data sync, one-click measurement, alarms and timeouts. setUp resets the SDK and
 * registers two listeners whose callbacks fill received and states. Each test can then check the
 * health data and connection states that were reported. Tests push the work forward with
 * BandTestSupport.idle and read the packets the SDK wrote from band.commands(), taking fields by
 * byte index. find picks the first received record of a given type.
 */
package com.peltebex.ble.sdk;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.peltebex.ble.BandTestSupport;
import com.peltebex.ble.peer.StandInBand;
import com.peltebex.ble.sdk.api.BleController;
import com.peltebex.ble.sdk.bean.AlarmClockData;
import com.peltebex.ble.sdk.bean.BandInfo;
import com.peltebex.ble.sdk.bean.Battery;
import com.peltebex.ble.sdk.bean.CurrentDataBean;
import com.peltebex.ble.sdk.bean.HealthData;
import com.peltebex.ble.sdk.bean.HourlyMeasureDataBean;
import com.peltebex.ble.sdk.bean.OneButtonMeasurementBean;
import com.peltebex.ble.sdk.listener.BandInfoListener;
import com.peltebex.ble.sdk.listener.BatteryListener;
import com.peltebex.ble.sdk.listener.HealthDataListener;
import com.peltebex.ble.sdk.listener.OneButtonMeasurementListener;
import com.peltebex.ble.sdk.listener.ValueListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import com.peltebex.luckycat.global.HostApplication;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The band link end to end: BleManager and BleLeController over Robolectric's Bluetooth shadows,
 * with the stand-in band answering the command packets.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BleLeControllerTest {

    /**
     * Every HealthData the manager reported, in arrival order; find searches it.
     */
    private final List<HealthData> received = new ArrayList<>();
    /**
     * Connection states in the order reported, so a test can check that a state was passed through
     * even after it changed.
     */
    private final List<Integer> states = new ArrayList<>();
    private BleManager manager;

    @Before
    public void setUp() throws Exception {
        BandTestSupport.preparePhone(RuntimeEnvironment.getApplication());
        manager = BleManager.getInstance();
        manager.registerOnBleDataListener(new HealthDataListener() {
            @Override
            public void onHealthData(byte[] message, HealthData healthData) {
                received.add(healthData);
            }
        });
        manager.registerOnBleConnectStatusChangeListener(new ValueListener() {
            @Override
            public void onValue(int value) {
                states.add(value);
            }
        });
    }

    @Test
    public void connectReadsTheBandsInfoAndBattery() {
        StandInBand band = BandTestSupport.attachBand(BandTestSupport.MAC).setBattery(64);
        final BandInfo[] info = new BandInfo[1];
        final Battery[] battery = new Battery[1];
        manager.registerOnBandInfoListener(new BandInfoListener() {
            @Override
            public void onBandInfo(BandInfo bandInfo) {
                info[0] = bandInfo;
            }
        });
        manager.registerOnBatteryListener(new BatteryListener() {
            @Override
            public void onBattery(Battery b) {
                battery[0] = b;
            }
        });

        // The first connect is accepted with STATUS_ENABLED; the link only comes up after idle
        // runs the queued callbacks.
        assertEquals(BleController.STATUS_ENABLED, manager.connect(BandTestSupport.MAC));
        BandTestSupport.idle();

        assertTrue(manager.isConnect());
        assertTrue(states.contains(BluetoothProfileWrapper.STATE_CONNECTING));
        assertTrue(states.contains(BluetoothProfileWrapper.STATE_CONNECTED));
        assertNotNull(info[0]);
        // No firmware is set on the band here, so 1.05 is what the StandInBand reports by itself;
        // the bind test expects the same value as text.
        assertEquals(1.05f, info[0].getFirmwareVersionCode(), 0.001f);
        assertEquals(64, battery[0].getBattery());
        // The first two commands written after connecting are told apart by the byte at index 4,
        // the command byte of the header.
        assertEquals(0x92, band.commands().get(0)[4] & 0xFF);
        assertEquals(0x91, band.commands().get(1)[4] & 0xFF);
        // A second connect while linked returns STATUS_BUSY instead of starting over.
        assertEquals(BleController.STATUS_BUSY, manager.connect(BandTestSupport.MAC));
    }

    @Test
    public void syncDataBringsTheHourlyRecordAndTodaysTotals() {
        BandTestSupport.attachBand(BandTestSupport.MAC).setSteps(5678, 210).setMeasurement(80, 97, 121, 79);
        manager.connect(BandTestSupport.MAC);
        BandTestSupport.idle();

        // Records are requested from three hours before now; idle then lets the band's answers
        // arrive as HealthData.
        manager.syncData(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3));
        BandTestSupport.idle();

        // find fails the test, listing what did arrive, if no hourly record came.
        HourlyMeasureDataBean hourly = find(HourlyMeasureDataBean.class);
        assertEquals(5678, hourly.getSteps());
        assertEquals(210, hourly.getCalory());
        assertEquals(80, hourly.getHeartRate());
        assertEquals(121, hourly.getBloodPressure_high());
        // Today's totals are read from the manager rather than from the listener; their steps
        // match the hourly record.
        CurrentDataBean today = manager.getCurrentDataBean();
        assertEquals(5678, today.getSteps());
        assertEquals(150, today.getShallowSleep());
        assertEquals(90, today.getDeepSleep());
    }

    @Test
    public void stoppingTheOneClickMeasurementHandsOverItsResult() {
        StandInBand band = BandTestSupport.attachBand(BandTestSupport.MAC).setMeasurement(75, 96, 117, 77);
        manager.connect(BandTestSupport.MAC);
        BandTestSupport.idle();
        final OneButtonMeasurementBean[] result = new OneButtonMeasurementBean[1];

        // Start and stop are called back to back with no idle between, so both packets are queued
        // before the band answers; the result arrives through the listener given to stop.
        manager.startOnClickMeasurement();
        manager.stopOneClickMeasurement(new OneButtonMeasurementListener() {
            @Override
            public void onOneButtonMeasurement(OneButtonMeasurementBean bean) {
                result[0] = bean;
            }
        });
        BandTestSupport.idle();

        assertEquals(75, result[0].getHeartRate());
        assertEquals(96, result[0].getBloodOxygen());
        assertEquals(117, result[0].getBloodPressure_h());
        assertEquals(77, result[0].getBloodPressure_l());
        // The last two packets are the start and the stop; byte 6 carries 1 to start and 0 to
        // stop.
        byte[] start = band.commands().get(band.commands().size() - 2);
        byte[] stop = band.commands().get(band.commands().size() - 1);
        assertEquals(1, start[6]);
        assertEquals(0, stop[6]);
    }

    @Test
    public void anAlarmIsWrittenAsOnePacketWithItsWeekdayMask() {
        StandInBand band = BandTestSupport.attachBand(BandTestSupport.MAC);
        manager.connect(BandTestSupport.MAC);
        BandTestSupport.idle();

        // Id 3, 7:30, enabled, with the weekday array marking indices 1 to 5.
        manager.setAlarmClock(new AlarmClockData(3, 7, 30, true, new int[]{0, 1, 1, 1, 1, 1, 0}));
        BandTestSupport.idle();

        byte[] written = band.commands().get(band.commands().size() - 1);
        // Traced: header 0xAB 0, length 8 (11 bytes minus 3), 0xFF, command 0x73, 0x80; then id 3,
        // on flag 1, hour 7, minute 30, and mask 0x3E, which has bits 1 to 5 set from the array
        // (2+4+8+16+32 = 62).
        assertArrayEquals(new byte[]{(byte) 0xAB, 0, 8, (byte) 0xFF, 0x73, (byte) 0x80, 3, 1, 7, 30, 0x3E}, written);
    }

    @Test
    public void settingsNeedTheConnectionAndAnUnansweredConnectTimesOut() {
        // Without a link, the settings calls return false.
        assertFalse(manager.sedentaryRemind(9, 18, 0, 0, 60, 1));
        assertFalse(manager.doNotDisturbModel(22, 0, 7, 0, 1));

        // Nobody answers at this address.
        assertEquals(BleController.STATUS_ENABLED, manager.connect("C0:FF:EE:00:00:01"));
        // Nothing answers, so the manager stays connecting after the queued work runs.
        BandTestSupport.idle();
        assertTrue(manager.isConnecting());
        // Moving the main looper 31 seconds ahead runs the delayed timeout, which ends the attempt
        // and reports STATE_CONNECT_TIME_OUT_ERROR.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);

        assertFalse(manager.isConnecting());
        assertTrue(states.contains(BluetoothProfileWrapper.STATE_CONNECT_TIME_OUT_ERROR));
    }

    /**
     * Returns the first received record of the type, in arrival order.
     */
    private <T extends HealthData> T find(Class<T> type) {
        for (HealthData data : received) {
            if (type.isInstance(data)) {
                return type.cast(data);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + received);
    }
}

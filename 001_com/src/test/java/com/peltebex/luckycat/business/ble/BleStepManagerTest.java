/*
 * Makes the same BleStepManager calls that JsApi makes for web pages and compares the answers
 * after the code mapping the page receives. setUp prepares the phone, starts the band module
 * through initOnAppCreate and signs in, in that order. The test with the band uses
 * BandTestSupport.connectBand to give a StandInBand fixed battery and measurement values. Each
 * answer is turned into "code message" by a callback and read with AppCalls.await. mapped then
 * swaps the raw code for its mapped value.
 */
package com.peltebex.luckycat.business.ble;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.AppCalls;

import com.peltebex.ble.BandTestSupport;
import com.peltebex.ble.peer.StandInBand;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.global.SdkBootstrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The band as the web pages ask for it through the JS bridge (JsApi getBleDevicesConnectStatus,
 * getBleDevicesBattery, measure): without a bound band every call says so; with the band bound
 * and in reach it is connected, tells its battery, and a one-click measurement is taken on the
 * band, stored on the server, and answered with the stored record's id.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BleStepManagerTest {

    @Before
    public void setUp() throws Exception {
        // The phone is prepared before initOnAppCreate starts the band module, and signIn follows
        // so every call runs for a signed-in user.
        BandTestSupport.preparePhone(RuntimeEnvironment.getApplication());
        SdkBootstrap.initOnAppCreate(RuntimeEnvironment.getApplication());
        AppCalls.signIn();
    }

    @Test
    public void withoutABoundBandEveryCallSaysSo() throws Exception {
        // Without connectBand no band is bound, so both calls map to -110000 with the same
        // message.
        assertEquals("-110000 设备未绑定", mapped(call(Call.STATUS)));
        assertEquals("-110000 设备未绑定", mapped(call(Call.BATTERY)));
    }

    @Test
    public void theBoundBandIsConnectedTellsItsBatteryAndMeasures() throws Exception {
        StandInBand band = BandTestSupport.connectBand().setBattery(64).setMeasurement(72, 98, 118, 76);
        // The status call maps to 1 and carries no message, so "null" is what String concatenation
        // writes for it.
        assertEquals("1 null", mapped(call(Call.STATUS)));
        assertEquals("1 64", mapped(call(Call.BATTERY)));

        final AtomicReference<Object> measured = new AtomicReference<>();
        BleStepManager.getInstance().measure(5000, (code, msg) -> measured.set(code + " " + msg));
        // This lets the band's side process the measure command before the main looper is moved
        // forward.
        BandTestSupport.idle();
        // The band measures for a minute; then the app stops it and reads the values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String answer = String.valueOf(AppCalls.await(measured));
        // The raw code must be 40000, and the message must be one token with no spaces, which the
        // overview comment takes as the stored record's id.
        assertTrue(answer, answer.matches("40000 \\S+"));
        assertEquals(1, BleStepManager.getErrorCode(40000));
        assertTrue(band.commands().size() > 0);
    }

    private enum Call { STATUS, BATTERY }

    /**
     * This picks requestCurrentStep or readBattery and returns the raw answer as "<code> <msg>".
     */
    private static String call(Call which) throws InterruptedException {
        final AtomicReference<Object> answer = new AtomicReference<>();
        BleStepManager.Callback2<Integer, String> callback = (code, msg) -> answer.set(code + " " + msg);
        if (which == Call.STATUS) {
            BleStepManager.getInstance().requestCurrentStep(callback);
        } else {
            BleStepManager.getInstance().readBattery(callback);
        }
        return String.valueOf(AppCalls.await(answer));
    }

    /**
     * The code as JsApi hands it to the page (BleStepManager.mapErrorCode), with the message.
     */
    private static String mapped(String answer) {
        // The text before the first space is parsed as the raw code and mapped, and the rest is
        // kept with its leading space. An answer without a space, or with a code that is not a
        // number, throws here.
        int space = answer.indexOf(' ');
        return BleStepManager.mapErrorCode(Integer.valueOf(answer.substring(0, space))) + answer.substring(space);
    }
}

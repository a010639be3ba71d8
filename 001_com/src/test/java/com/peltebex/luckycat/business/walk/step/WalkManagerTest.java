/*
 * Feeds step counter readings through Robolectric's sensor shadow into WalkManager and watches its
 * two outputs. The WalkResultCallback records the server's WalkInfo, "no data" or an error into
 * answer, and the step change listener records the shown count. setUp signs in and adds a step
 * counter before WalkManager starts, and tearDown stops the singleton so it does not keep
 * listening into the next test. Each reading is a total since boot, and walked idles the main
 * looper so the manager has handled a reading before the assertions run.
 */
package com.peltebex.luckycat.business.walk.step;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import backend.AppCalls;

import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Step counting on the phone's step counter: the first reading is uploaded as the baseline; later
 * readings add their difference to the running total, which is only shown until it reaches the
 * server's next step level, and then uploaded (the server's count becomes the total).
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WalkManagerTest {

    private Sensor counter;
    /**
     * The last callback result: a WalkInfo, or "no data" or "error ..." as text. Tests set it to
     * null so they can tell that nothing came.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    /**
     * The last count passed to the step change listener. Null means none has come since it was
     * cleared.
     */
    private final AtomicReference<Integer> shown = new AtomicReference<>();

    private final WalkManager.WalkResultCallback callback = new WalkManager.WalkResultCallback() {
        @Override
        public void onWalkInfo(WalkInfo walkInfo) {
            answer.set(walkInfo);
        }

        @Override
        public void onNoData() {
            answer.set("no data");
        }

        @Override
        public void onError(String msg) {
            answer.set("error " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        AppCalls.signIn();
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensorManager()).addSensor(counter);
    }

    @After
    public void tearDown() {
        WalkManager.getInstance().stop();
    }

    @Test
    public void stepsAreUploadedFirstAsTheBaselineThenEachTimeTheNextLevelIsReached() throws Exception {
        WalkManager manager = WalkManager.getInstance();
        manager.start(callback);
        manager.setStepChangeListener(step -> shown.set(step));

        walked(1000);
        // The first reading, 1000, has no earlier reading to compare with, so it is uploaded as it
        // is, and the server answers 1000.
        WalkInfo first = (WalkInfo) AppCalls.await(answer);
        assertEquals("1000", first.getStep());
        assertEquals(1000, manager.getStepCount());

        // 500 more steps stay below the next level (3000 in all): shown, not uploaded.
        answer.set(null);
        // 1500 − 1000 adds 500 to 1000, giving 1500. That count is shown but stays under the 3000
        // level, so nothing is uploaded and answer stays null.
        walked(1500);
        assertEquals(Integer.valueOf(1500), shown.get());
        assertNull(answer.get());
        assertEquals(1500, manager.getStepCount());

        // The same reading again is no change at all.
        shown.set(null);
        walked(1500);
        // A difference of zero does not call the listener.
        assertNull(shown.get());

        // Past the level the count goes to the server, whose answer is today's count.
        walked(3200);
        WalkInfo second = (WalkInfo) AppCalls.await(answer);
        assertEquals("3200", second.getStep());
        assertEquals(3200, manager.getStepCount());
    }

    @Test
    public void aReadingBelowTheLastOneIsNoData() throws Exception {
        WalkManager manager = WalkManager.getInstance();
        manager.start(callback);
        walked(2000);
        AppCalls.await(answer);

        answer.set(null);
        // 1200 is below the last reading of 2000. The negative difference is reported as no data,
        // and the count stays at 2000.
        walked(1200);
        assertEquals("no data", answer.get());
        assertEquals(2000, manager.getStepCount());
    }

    private void walked(int totalSinceBoot) {
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(counter).setValues(new float[]{totalSinceBoot}).setTimestamp(System.nanoTime()).build());
        // Idling runs the work the manager posted to the main looper. The server's answer is
        // awaited separately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }
}

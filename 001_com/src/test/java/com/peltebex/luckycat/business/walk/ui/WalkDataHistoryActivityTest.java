/*
 * Opens WalkDataHistoryActivity after today's 3200 steps have been uploaded. It then waits until
 * the today field reaches 3200 and its label names today's steps. Because the field counts up, the
 * test advances the main looper in 100 ms steps with short real sleeps, until the number shows or
 * about 10 s pass. A step counter is added before the screen opens, and WalkManager is stopped
 * after the test so it does not carry into the next one.
 */
package com.peltebex.luckycat.business.walk.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import backend.AppCalls;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.walk.api.WalkApi;
import com.peltebex.luckycat.business.walk.step.WalkManager;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.serverbean.ServerWalkInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The step history: it opens on today, with today's steps (counting up to them) and what they
 * come to.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WalkDataHistoryActivityTest {

    @After
    public void tearDown() {
        WalkManager.getInstance().stop();
    }

    @Test
    public void theHistoryOpensOnTodaysSteps() throws Exception {
        // The phone has a step counter, and today's 3200 steps are on the server.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        AppCalls.signIn();
        AtomicReference<Object> uploaded = new AtomicReference<>();
        // The timestamp is in seconds since the epoch, so the upload falls on today.
        WalkApi.getInstance().uploadWalkInfo(this, "3200", "100", String.valueOf(System.currentTimeMillis() / 1000),
                "", "", "", "", AppCalls.<ServerWalkInfo, WalkInfo>into(uploaded));
        // The upload is awaited before the activity opens, so the screen's first load already
        // finds 3200 on the server.
        AppCalls.await(uploaded);

        WalkDataHistoryActivity history = Robolectric.buildActivity(WalkDataHistoryActivity.class).setup().get();
        TextView today = (TextView) history.findViewById(R.id.tv_today_step);
        TextView todayLabel = (TextView) history.findViewById(R.id.tv_today_step_desc);
        // Advancing the looper by 100 ms moves the count-up along, while the real sleep lets the
        // background answer arrive. The 500 rounds bound the wait.
        for (int i = 0; i < 500 && !"3200".contentEquals(today.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // This is checked after the loop, so a timeout reports the last value shown.
        assertEquals("3200", today.getText().toString());
        assertEquals("今日步数", todayLabel.getText().toString());
    }
}

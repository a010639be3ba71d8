/*
 * Drives the lung-capacity page by feeding volume readings straight into onVolumeChanged, with the
 * clock advanced 100 ms after each one. The first test opens the page through IntentNavigator with
 * a full config, checks that the tag is passed through, and shows the capacity after a long blow.
 * It then shows that a quiet spell as long as the stop duration freezes that value. The second
 * test relies on the config defaults and shows that a single quiet reading does not end the blow.
 */
package com.peltebex.luckycat.business.health.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.common.bean.VitalDetectConfig;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Lung capacity: the web page's opener starts the test page, and a blow above the start threshold
 * for longer than the start time shows the capacity, which stops growing once the blow ends.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class VitalDetectActivityTest {

    /**
     * Reading k of a call comes k×100 ms after the first, so 30 readings cover 0–2900 ms.
     */
    private static void volume(VitalDetectActivity page, int db, int times) {
        for (int i = 0; i < times; i++) {
            page.onVolumeChanged(db);
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        }
    }

    @Test
    public void aLongBlowShowsTheCapacity() {
        Application app = RuntimeEnvironment.getApplication();
        VitalDetectConfig config = new VitalDetectConfig();
        // Parameter 0.5 is the factor applied to the blow's length in ms; the blow starts after
        // 1000 ms at 60 dB or more and stops after 1000 ms at 50 dB or less.
        config.setParameter(0.5f);
        config.setStartThreshold(60);
        config.setStartDuration(1000);
        config.setStopThreshold(50);
        config.setStopDuration(1000);
        config.setGapDuration(100);
        config.setMaxVitalCapacity(8000);
        config.setMaxTime(20000);
        // The opener starts the page through the application, whose shadow keeps the intent so it
        // can be used to build the page.
        IntentNavigator.checkVitalDetect(app, "tag", config);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VitalDetectActivity.class.getName(), opened.getComponent().getClassName());

        VitalDetectActivity page = Robolectric.buildActivity(VitalDetectActivity.class, opened).setup().get();
        assertEquals("tag", page.getTag());
        TextView capacity = (TextView) page.findViewById(R.id.tv_volume);
        // 3 s at 70 dB: counted from the first loud reading once it has lasted 1 s; the last
        // reading is 2.9 s in, so 0.5 x 2900.
        volume(page, 70, 30);
        assertEquals("1450", capacity.getText().toString());
        // Quiet for the stop duration (1 s) ends the run; later loud readings no longer count.
        volume(page, 30, 11);
        volume(page, 70, 20);
        assertEquals("1450", capacity.getText().toString());
    }

    @Test
    public void aBriefDipDoesNotEndTheBlow() {
        Application app = RuntimeEnvironment.getApplication();
        VitalDetectConfig config = new VitalDetectConfig();
        config.setParameter(0.5f);
        // Only the parameter is set; the thresholds and durations keep their defaults.
        IntentNavigator.checkVitalDetect(app, "tag", config);
        VitalDetectActivity page = Robolectric.buildActivity(VitalDetectActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView capacity = (TextView) page.findViewById(R.id.tv_volume);
        // Default thresholds: start 65 dB, stop 55 dB for 1 s. One quiet reading is no stop;
        // the last loud reading is 3 s in, so 0.5 x 3000.
        volume(page, 70, 20);
        // The single 40 dB reading at 2000 ms lasts 100 ms, far short of the 1 s stop, so the loud
        // readings at 2100–3000 ms continue the same blow from 0 ms.
        volume(page, 40, 1);
        volume(page, 70, 10);
        assertEquals("1500", capacity.getText().toString());
    }
}

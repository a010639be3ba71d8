/*
 * Drives the FloatTimerController singleton against a plain Robolectric activity. The static
 * instance is cleared first, so getInstance builds a controller bound to nothing but this page.
 * attach adds a FloatTimerView to the page's content frame, and timerOn finds it by scanning that
 * frame's direct children. startTimer runs its countdown on the main looper, and detach removes
 * the view again.
 */
package com.peltebex.luckycat.business.floattimer;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.peltebex.luckycat.business.floattimer.ui.FloatTimerView;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The reading page's floating timer: attached it floats over the page, a started countdown runs
 * the ring and ends once, and detaching takes it off.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class FloatTimerControllerTest {

    /**
     * Returns the first FloatTimerView among the direct children of android.R.id.content, or null
     * when there is none; nested views are not searched.
     */
    private static FloatTimerView timerOn(Activity page) {
        ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatTimerView) {
                return (FloatTimerView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theTimerFloatsCountsDownOnceAndLeaves() {
        // The controller is a singleton that an earlier test's reading page may still hold.
        ReflectionHelpers.setStaticField(FloatTimerController.class, "instance", null);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FloatTimerController controller = FloatTimerController.getInstance();
        controller.attach(page);
        shadowOf(Looper.getMainLooper()).idle();
        FloatTimerView timer = timerOn(page);
        assertNotNull(timer);
        assertEquals(View.VISIBLE, timer.getVisibility());

        // A one-element array lets the anonymous listener bump a count that the test reads
        // afterwards.
        final int[] finished = {0};
        FloatTimerController.TimerFinishListener listener = new FloatTimerController.TimerFinishListener() {
            @Override
            public void onFinished() {
                finished[0]++;
            }
        };
        controller.startTimer(1000, listener);
        // Starting the same one-second countdown a second time in a row must still end in exactly
        // one onFinished call.
        controller.startTimer(1000, listener);
        // idleFor moves the main looper's clock 2 s ahead, past the 1000 ms countdown, running its
        // delayed work without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, finished[0]);

        controller.detach(page);
        // After detach the scan finds no timer view left in the content frame.
        assertNull(timerOn(page));
    }
}

package com.peltebex.luckycat.common.widget;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * The close button of the reward dialogs and the full-screen ad: it counts down once a second and
 * becomes clickable at the end.
 */
@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class CountCloseViewTest {

    private static CountCloseView shownView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountCloseView view = new CountCloseView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void theCountdownStopsOnceTheButtonIsClickable() {
        CountCloseView view = shownView();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        view.setCountTime(3);
        view.startCountdown();

        looper.idleFor(Duration.ofSeconds(10));

        assertTrue(view.isClickable());
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void aSecondStartDoesNotCountFaster() {
        CountCloseView view = shownView();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        view.setCountTime(3);
        view.startCountdown();
        view.startCountdown();

        looper.idleFor(Duration.ofSeconds(2));
        assertFalse(view.isClickable());
        looper.idleFor(Duration.ofSeconds(2));
        assertTrue(view.isClickable());
    }
}

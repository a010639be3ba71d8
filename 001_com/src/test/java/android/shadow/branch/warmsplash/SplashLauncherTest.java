/*
 * Tests the warm-splash rule on a real activity. Each round sends the screen to the background,
 * rewinds the recorded background time, brings the screen back to the foreground, and then checks
 * whether the splash activity was started. The ten-minute threshold is probed at 590 and 601
 * seconds. A third round, with the SDK flag cleared, checks that nothing opens. A second test
 * shows the splash finishing itself when its ad position is polled as off.
 */
package android.shadow.branch.warmsplash;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.shadow.branch.BranchInitializer;
import android.shadow.branch.ShadowInitializer;
import android.support.shadow.utils.AdUtils;

import com.peltebex.luckycat.global.HostApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import com.melrivik.core.app.ActivityTracker;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Warm splash: back from the background after ten minutes or more, the splash ad screen opens;
 * after less, or before the ad SDK is set up, nothing opens.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class SplashLauncherTest {

    /**
     * Simulates a stay in the background of the given length. backgroundTime is overwritten after
     * onAppBackground has set it, so the foreground check sees now minus secondsAway; for example,
     * 601 gives a stamp 601000 ms old.
     */
    private static void returnAfter(ActivityController<Activity> screen, long secondsAway) throws Exception {
        screen.pause().stop();
        SplashLauncher.onAppBackground(screen.get());
        Field backgroundTime = SplashLauncher.class.getDeclaredField("backgroundTime");
        backgroundTime.setAccessible(true);
        backgroundTime.setLong(null, System.currentTimeMillis() - secondsAway * 1000);
        screen.restart().resume();
        SplashLauncher.onAppForeground(screen.get());
    }

    @Test
    public void opensTheSplashOnlyAfterTenMinutesAwayOnceTheSdkIsUp() throws Exception {
        // The screen tracker is a singleton: an earlier test's one follows that test's application.
        ReflectionHelpers.setStaticField(ActivityTracker.class, "instance", null);
        // The ad branch starts with the app: it watches the app's screens and sets up the SDK.
        BranchInitializer.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        try {
            returnAfter(screen, 590);
            // getNextStartedActivity consumes the intent it returns, so each round sees only what
            // its own return to the foreground started.
            assertNull(shadowOf(screen.get()).getNextStartedActivity());
            returnAfter(screen, 601);
            assertEquals(WarmSplashActivity.class.getName(),
                    shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());

            // Clearing the static flag mimics an SDK that is not yet set up. The finally block
            // sets it back to true so it does not stay false for the rest of the run.
            ShadowInitializer.initialized = false;
            returnAfter(screen, 700);
            assertNull(shadowOf(screen.get()).getNextStartedActivity());
        } finally {
            ShadowInitializer.initialized = true;
        }
    }

    /**
     * With the open-screen ad switched off its load fails, and the splash closes itself a second
     * later.
     */
    @Test
    public void theSplashClosesItselfWhenItsAdFails() throws Exception {
        ShadowInitializer.init(RuntimeEnvironment.getApplication());
        AdUtils.savePollingConfig(new JSONObject("{\"adv_position\":{\"mpyd_open\":{\"onoff\":false}}}"));
        WarmSplashActivity splash = Robolectric.buildActivity(WarmSplashActivity.class).setup().get();
        // Two seconds of looper time covers the one-second delay after the failed load before the
        // splash closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
    }
}

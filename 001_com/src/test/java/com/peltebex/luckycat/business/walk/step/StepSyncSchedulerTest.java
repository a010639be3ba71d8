/*
 * Checks when StepSyncScheduler calls its SyncListener: registering reports a reset at once, the
 * periodic schedule follows the server setting, a long pause and leaving the app raise timeout and
 * stop, and a page registered after a stop is scheduled again. Each listener call is appended to
 * events as a word, so a test compares the whole sequence as one string. Before each test, the
 * singletons of the scheduler, the activity tracker and the settings cache are nulled by
 * reflection, and the tracker gets a listener on this application. After each test the scheduler
 * is stopped. Time is moved with ShadowSystemClock.
 */
package com.peltebex.luckycat.business.walk.step;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.melrivik.core.app.ActivityTracker;
import com.peltebex.luckycat.common.cache.SettingsCache;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The walk page's sync schedule: registering resets at once; the period comes from the server's
 * setting (syncStepTime, 60 s from the backend); a pause five minutes or more after the last one
 * is a timeout, and the app leaving the foreground is a stop (going from one screen to another is
 * not). The scheduler's package is instrumented so that its clock is the test's.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class, instrumentedPackages = "com.peltebex.luckycat.business.walk.step")
public class StepSyncSchedulerTest {

    /**
     * Holds the listener calls in the order they arrive, for example [timeout, stopped].
     */
    private final List<String> events = new ArrayList<>();

    private final StepSyncScheduler.SyncListener listener = new StepSyncScheduler.SyncListener() {
        @Override
        public void onReset() {
            events.add("reset");
        }

        @Override
        public void onTimeout() {
            events.add("timeout");
        }

        @Override
        public void onPeriodicSync() {
            events.add("sync");
        }

        @Override
        public void onStopped() {
            events.add("stopped");
        }
    };

    /**
     * Each test is a new start of the app: the process-wide singletons of an earlier test are let
     * go (one JVM runs the tests), and the app's foreground tracking watches this application, as
     * SdkBootstrap.start's lifecycle monitor makes it do.
     */
    @Before
    public void setUp() throws Exception {
        clearSingleton(StepSyncScheduler.class);
        clearSingleton(ActivityTracker.class);
        clearSingleton(SettingsCache.class);
        // The callbacks are empty: the test needs the registration on the application, not these
        // events.
        ActivityTracker.getInstance().addListener(RuntimeEnvironment.getApplication(),
                new ActivityTracker.SimpleListener() {
                    @Override
                    public void onForeground() {
                    }

                    @Override
                    public void onBackground() {
                    }
                });
    }

    @After
    public void tearDown() {
        // Stops the schedule the test started, before the next test replaces the singleton.
        StepSyncScheduler.getInstance().stop();
    }

    @Test
    public void registeringResetsAndTheSyncPeriodIsTheServersSetting() throws Exception {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        StepSyncScheduler.getInstance().register(page.get(), listener);
        // The reset is delivered during register itself, before any settings have arrived.
        assertEquals("[reset]", events.toString());

        Object scheduler = awaitScheduler();
        assertNotNull("no schedule after the settings came", scheduler);
        // The head of the executor's queue is the first scheduled sync, and its remaining delay is
        // read in seconds.
        Delayed first = (Delayed) ((ScheduledThreadPoolExecutor) scheduler).getQueue().peek();
        long delay = first.getDelay(TimeUnit.SECONDS);
        // The check is for more than 50 and at most 60 s: a 60 s period less the time already
        // spent waiting for the scheduler, which is at most about 10 s.
        assertTrue("first sync in " + delay + " s", delay > 50 && delay <= 60);
    }

    @Test
    public void aLongPauseIsATimeoutAndLeavingTheAppIsAStop() throws Exception {
        ActivityController<Activity> home = Robolectric.buildActivity(Activity.class).setup();
        StepSyncScheduler.getInstance().register(home.get(), listener);
        // Drops the reset from register so that only the events of the moves below are counted.
        events.clear();

        // To another screen and back: pauses a minute apart, the app stays in front.
        ActivityController<Activity> detail = Robolectric.buildActivity(Activity.class);
        // The calls follow Android's order for opening a second activity: the first pauses, the
        // second starts, and then the first stops.
        home.pause();
        detail.setup();
        home.stop();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        detail.pause();
        // On the way back the second activity pauses, and the first restarts and resumes. The two
        // pauses are one minute apart and some activity is always started, so neither a timeout
        // nor a stop is reported.
        home.restart().resume();
        detail.stop().destroy();
        assertEquals("[]", events.toString());

        // Six minutes later the user leaves the app.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        home.pause().stop();
        // This pause comes six minutes after the detail page's pause, which is more than five, so
        // a timeout is reported first. A stop follows because no activity is left in the
        // foreground.
        assertEquals("[timeout, stopped]", events.toString());
    }

    @Test
    public void aPageOpenedAgainAfterTheStopSyncsAgain() throws Exception {
        // The walk page stops the schedule when it is destroyed; the next walk page registers anew.
        StepSyncScheduler.getInstance().register(Robolectric.buildActivity(Activity.class).setup().get(), listener);
        Object scheduler = awaitScheduler();
        assertNotNull("no schedule after the settings came", scheduler);
        // This stop is what a destroyed page does. The singleton stays, so the next register must
        // build a scheduler on it again.
        StepSyncScheduler.getInstance().stop();

        StepSyncScheduler.getInstance().register(Robolectric.buildActivity(Activity.class).setup().get(), listener);
        // A single idle, with no polling: by now the settings are cached, so the scheduler is
        // expected at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("no schedule for the page opened again", field(StepSyncScheduler.getInstance(), "scheduler"));
    }

    /** Runs the main looper until the scheduler is made, for at most 10 s; null if it never is. */
    private static Object awaitScheduler() throws Exception {
        Object scheduler = null;
        for (int i = 0; i < 500 && scheduler == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            scheduler = field(StepSyncScheduler.getInstance(), "scheduler");
        }
        return scheduler;
    }

    private static void clearSingleton(Class<?> type) throws Exception {
        // Nulls the static field named instance. A class without that field throws
        // NoSuchFieldException.
        Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Object field(Object owner, String name) throws Exception {
        // The lookup uses getDeclaredField on the runtime class, so the field must be declared
        // there and not inherited.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

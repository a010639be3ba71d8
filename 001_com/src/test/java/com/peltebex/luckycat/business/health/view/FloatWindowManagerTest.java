/*
 * Sends the same drink-water jump through BannerPushNavigator.dispatchJump twice and writes each
 * listener answer into one string, so the order of shown and refused is checked in a single
 * assertion. The overlay permission is granted through ShadowSettings and the tracker's foreground
 * count is zeroed first, since the reminder is meant for an app in the background.
 */
package com.peltebex.luckycat.business.health.view;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melrivik.core.app.sdk.listener.AppForegroundTracker;
import com.peltebex.luckycat.business.banner_push.BannerPushNavigator;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * The drink-water reminder pushed while the app is in the background: the push jump shows the
 * overlay over other apps and reports it shown; a second one while it shows is refused.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class FloatWindowManagerTest {

    @Test
    public void theReminderJumpShowsTheOverlayOnce() {
        // The app is in the background: activities of earlier tests in this JVM were never
        // stopped, and the tracker's count is static.
        ReflectionHelpers.setStaticField(AppForegroundTracker.class, "activeActivityCount", 0);
        Application app = RuntimeEnvironment.getApplication();
        // Overlay permission is granted before the first dispatch, so the first jump can put the
        // window up.
        ShadowSettings.setCanDrawOverlays(true);
        BannerPushJump jump = new BannerPushJump();
        jump.setOpenType("NOTIFY_HEALTH_DRINK_WATER");
        jump.setTitle("该喝水啦");
        // One builder serves both calls: each answer appends a word and a space, giving "shown
        // refused " when the second dispatch is turned away.
        final StringBuilder results = new StringBuilder();
        BannerPushNavigator.NavigatorListener listener = new BannerPushNavigator.NavigatorListener() {
            @Override
            public void onSuccess() {
                results.append("shown ");
            }

            @Override
            public void onFailure() {
                results.append("refused ");
            }
        };
        BannerPushNavigator.dispatchJump(app, jump, listener);
        // Idling the main looper runs any work the dispatch posted to the main thread before the
        // second jump is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // The same jump is sent again while nothing has closed the first overlay, so the listener
        // is expected to get onFailure.
        BannerPushNavigator.dispatchJump(app, jump, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shown refused ", results.toString());
    }
}

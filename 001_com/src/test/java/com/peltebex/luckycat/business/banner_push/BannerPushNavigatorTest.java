/*
 * Calls BannerPushNavigator.handleJumpWithCallback with a BannerPushJump holding only an open
 * type, and records which listener method ran. A page type must start its activity, which
 * Robolectric's application shadow records. A tab type must post a sticky AppEventHolder on the
 * default EventBus. An unknown or empty type must call onFailure.
 */
package com.peltebex.luckycat.business.banner_push;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melrivik.core.common.base.AppEventHolder;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.peltebex.luckycat.business.banner_push.bean.BannerPushJump;
import com.peltebex.luckycat.business.health.ui.HealthSquatActivity;
import com.peltebex.luckycat.global.HostApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Banner and push jumps: a page type opens its screen, a tab type asks the main screen for the tab
 * (sticky event), and a jump without a known type is reported as failed.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BannerPushNavigatorTest {

    @Test
    public void jumpsGoWhereTheirOpenTypeSays() {
        Application app = RuntimeEnvironment.getApplication();

        assertEquals("ok", jump(app, "PAGE_HEALTH_SQUAT"));
        // getNextStartedActivity returns the oldest start not yet read and removes it, so each
        // check sees only its own jump.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(HealthSquatActivity.class.getName(), started.getComponent().getClassName());

        assertEquals("ok", jump(app, "PAGE_MINE"));
        // A sticky event stays on the bus after posting, which is why it can still be read after
        // the jump has returned.
        assertEquals(EventEnum.HOME_MINE, EventBus.getDefault().getStickyEvent(AppEventHolder.class).type);

        assertEquals("failed", jump(app, "NO_SUCH_PAGE"));
        // An empty open type is handled like an unknown one.
        assertEquals("failed", jump(app, ""));
    }

    /**
     * The outcome is read right after handleJumpWithCallback returns, so the test needs the
     * listener to be called before that call ends. If neither method runs, the result stays "none"
     * and no assertion matches it.
     */
    private static String jump(Application app, String openType) {
        BannerPushJump jump = new BannerPushJump();
        jump.setOpenType(openType);
        // A one-element array is used because the anonymous listener can only capture effectively
        // final locals, but it can still change an array element.
        final String[] outcome = {"none"};
        BannerPushNavigator.handleJumpWithCallback(app, jump, new BannerPushNavigator.NavigatorListener() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onFailure() {
                outcome[0] = "failed";
            }
        });
        return outcome[0];
    }
}

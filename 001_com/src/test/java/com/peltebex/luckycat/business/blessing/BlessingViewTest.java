/*
 * Drives the BlessingView singleton across pages. onPage finds the ball by looking for a
 * BlessingFrameLayout among the direct children of a page's content view. show(page) only attaches
 * while the ball is switched on by show(). pause(page) takes it off a page. show on a second page
 * moves it there. dismiss switches it off, so later show(page) calls attach nothing. The order of
 * the steps matters, since every step changes the one shared instance.
 */
package com.peltebex.luckycat.business.blessing;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.peltebex.luckycat.business.blessing.ui.BlessingFrameLayout;
import com.peltebex.luckycat.business.blessing.ui.BlessingView;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The blessing ball over a page: it appears once the settings switch it on, leaves the page while
 * the page is stopped and comes back, and goes away everywhere when switched off.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class BlessingViewTest {

    /**
     * Only direct children of android.R.id.content are searched, so a ball nested deeper would not
     * be found.
     */
    private static boolean onPage(Activity page) {
        ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BlessingFrameLayout) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theBallFollowsThePageAndTheSwitch() {
        // The ball is a singleton that an earlier test's page may have switched on.
        ReflectionHelpers.setStaticField(BlessingView.class, "instance", null);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BlessingView ball = BlessingView.getInstance();
        ball.show(page);
        // Before show() switches the ball on, show(page) adds nothing.
        assertFalse(onPage(page));
        ball.show();
        assertTrue(onPage(page));
        assertTrue(ball.isShowing());

        // pause takes the ball off the page, and a later show(page) brings it back.
        ball.pause(page);
        assertFalse(onPage(page));
        ball.show(page);
        assertTrue(onPage(page));

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ball.show(other);
        // The ball is on only one page at a time, so showing it on the other page removes it from
        // the first.
        assertFalse(onPage(page));
        assertTrue(onPage(other));

        ball.dismiss();
        assertFalse(onPage(other));
        ball.show(page);
        assertFalse(onPage(page));
        // After dismiss the ball stays switched off, and isShowing reports false.
        assertEquals(false, ball.isShowing());
    }
}

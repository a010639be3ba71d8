/*
 * Drives the blessing ball and its reward animation with hand-made touches and a main looper moved
 * forward by set times. The first test lays out a 100 by 100 ball at the top-left of an exactly
 * measured 1000 by 2000 page, taps it, then drags it and checks where it follows and where it
 * settles. The second starts a reward in an empty layer and counts the views it adds and then
 * removes.
 */
package com.peltebex.luckycat.business.blessing;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.peltebex.luckycat.business.blessing.anim.RewardAnimator;
import com.peltebex.luckycat.business.blessing.ui.BlessingRewardView;
import com.peltebex.luckycat.business.blessing.ui.FloatingMagnetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The blessing ball: it follows a drag and settles on the nearer side, a tap opens it, and a
 * reward bursts into tokens that fly into it and go away.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class BlessingBallRulesTest {

    /**
     * Every event is stamped with time 0 and is recycled after dispatch so it returns to
     * MotionEvent's pool.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theBallOpensOnATapAndSettlesOnTheNearerSideAfterADrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        final int[] clicks = {0};
        // An anonymous subclass overrides onFloatClick to count taps, so taps can be told apart
        // from drags.
        FloatingMagnetView ball = new FloatingMagnetView(activity) {
            @Override
            protected void onFloatClick() {
                clicks[0]++;
            }
        };
        page.addView(ball, new FrameLayout.LayoutParams(100, 100));
        // Exact measure specs fix the page at 1000 by 2000, which the edge position below is
        // worked out from.
        page.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1000, 2000);

        touch(ball, MotionEvent.ACTION_DOWN, 50, 50);
        // A down and an up at the same point count as one tap.
        touch(ball, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(1, clicks[0]);

        // Dragged to x 700 (the right half): it slides to the right edge, x 1000 - 100.
        touch(ball, MotionEvent.ACTION_DOWN, 50, 50);
        // The finger moves 700 right and 500 down from where it went down (750 - 50, 550 - 50), so
        // the ball follows to x 700 and y 500.
        touch(ball, MotionEvent.ACTION_MOVE, 750, 550);
        assertEquals(700f, ball.getX(), 0.5f);
        touch(ball, MotionEvent.ACTION_UP, 750, 550);
        // One second of main looper time lets the slide to the edge finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(900f, ball.getX(), 0.5f);
        // Settling changes only x, so y stays at the 500 the drag left.
        assertEquals(500f, ball.getY(), 0.5f);
        // The drag did not add a click.
        assertEquals(1, clicks[0]);
    }

    @Test
    public void aRewardBurstsIntoTokensThatFlyIntoTheBallAndGoAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layer = new FrameLayout(activity);
        activity.setContentView(layer);
        // The two numbers are passed as given. Right after the call the layer holds 15 views, and
        // the first one is a BlessingRewardView.
        RewardAnimator.showRewardAnimation(activity, layer, 900, 1000);
        assertEquals(15, layer.getChildCount());
        assertTrue(layer.getChildAt(0) instanceof BlessingRewardView);
        // After two seconds of looper time every token has flown in and been removed, which leaves
        // the layer empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, layer.getChildCount());
    }
}

/*
 * Exercises FloatTimerView on its own, with a bare Application rather than the host app. The first
 * test binds a TimeCoinConfig and checks the round counter text. It then shows that
 * collectProgress reports to a TimerTickListener only once the ring animation started by
 * startProgress has run to its end. The second test binds with no config and checks the login
 * offer on the reward strip. It then calls FloatTimerRewardView.updateGoldText directly to check
 * the credited-coins and next-round wording.
 */
package com.peltebex.luckycat.business.floattimer.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.floattimer.TimerTickListener;
import com.peltebex.luckycat.common.bean.TimeCoinConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The floating timer: a full ring reports its round for the coin settlement; the reward strip says
 * what a round pays.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class FloatTimerViewTest {

    /**
     * Reads the text of the TextView with the given id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aFullRingReportsItsRoundForTheCoins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FloatTimerView view = new FloatTimerView(activity);
        view.show(activity);
        TimeCoinConfig config = new TimeCoinConfig();
        config.setFreeTimeTotal(2);
        config.setGroupNum(2);
        config.setGroupTotal(5);
        config.setCoin(100);
        // The counter shows groupNum/groupTotal, so 2 and 5 give "2/5"; freeTimeTotal and coin do
        // not appear in it.
        view.bind(true, config, false, null);
        assertEquals("2/5", text(view, R.id.tv_count));

        // round[0] counts onTick calls, while round[1] and round[2] keep the arguments of the last
        // call.
        final int[] round = {0, 0, 0};
        final TimerTickListener tick = new TimerTickListener() {
            @Override
            public void onTick(int timeGroupNum, int finishNum) {
                round[0]++;
                round[1] = timeGroupNum;
                round[2] = finishNum;
            }
        };
        // A ring that is not full yet reports nothing.
        view.collectProgress(tick);
        assertEquals(0, round[0]);
        // The end listener collects again once the ring is full; that tick must carry the config's
        // group number 2 and total 5.
        view.startProgress(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.collectProgress(tick);
            }
        });
        // Advancing the looper's clock 3 s lets the ring animation finish and fire its end
        // listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, round[0]);
        assertEquals(2, round[1]);
        assertEquals(5, round[2]);
    }

    @Test
    public void theStripTellsTheLoginGiftTheCreditedRoundAndTheNextRound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatTimerView view = new FloatTimerView(activity);
        view.show(activity);
        // With a null config and true as the third argument, the counter hides and the strip shows
        // the login offer of 5000 coins.
        view.bind(false, null, true, null);
        assertEquals(View.GONE, view.findViewById(R.id.tv_count).getVisibility());
        assertEquals("登录即送", text(view, R.id.tv_login_make_gold));
        assertEquals("5000金币", text(view, R.id.tv_gold));

        FloatTimerRewardView strip = view.findViewById(R.id.float_timer_reward_view);
        // With 1 as the fourth argument, the strip shows the first amount, 100, as credited and
        // hides its top line.
        strip.updateGoldText(true, 100, 120, 1, 5);
        assertEquals("100金币已到账", text(strip, R.id.tv_gold));
        assertEquals(View.GONE, strip.findViewById(R.id.tv_login_make_gold).getVisibility());
        // With 3 as the fourth argument, the strip instead shows the second amount, 120, as what
        // the next round pays.
        strip.updateGoldText(true, 100, 120, 3, 5);
        assertEquals("下一圈可得", text(strip, R.id.tv_login_make_gold));
        assertEquals("120金币", text(strip, R.id.tv_gold));
    }
}

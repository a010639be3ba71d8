/*
 * Runs the whole red packet page with the Choreographer paused, so frames advance only when await
 * or idleFor move the looper clock. The test can stop in the middle of the rain, read the private
 * helpers list by reflection and tap the first packet where it was drawn. After the rain's time
 * has passed, it waits for the result card and checks that it shows the coins the tap added and
 * that back is allowed again.
 */
package com.peltebex.luckycat.business.redpacket.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.redpacket.helper.RedPacketHelper;
import com.peltebex.luckycat.business.redpacket.view.GetMoneyConfirmView;
import com.peltebex.luckycat.business.redpacket.view.RedPacketFrameLayout;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * Red packet rain: the packets come from the server, a tapped packet's coins are counted, and when
 * the rain is over the taps are claimed and the result card offers to double them.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class RedPacketActivityTest {

    /**
     * Runs the main looper a frame at a time until the condition holds (the server answers on its
     * own thread). The frames are held (see the test), so the clock moves only here and in idleFor.
     */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Wall-clock time bounds the wait at 10 s. Each round moves one frame and sleeps 20 ms so
        // that server replies can be posted; the final assert fails if the condition never held.
        long until = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void tappedPacketsAreClaimedWhenTheRainEnds() throws Exception {
        // The rain asks for a frame after every frame: unheld, each frame moves the clock on and
        // one idle() would run the whole rain.
        ShadowChoreographer.setPaused(true);
        RedPacketActivity page = Robolectric.buildActivity(RedPacketActivity.class).setup().get();
        final RedPacketFrameLayout rain = (RedPacketFrameLayout) page.findViewById(R.id.rpfl);
        // The rain is measured and laid out at 1080x1920 by hand so it has a size to drop packets
        // into.
        rain.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rain.layout(0, 0, 1080, 1920);
        await(() -> rain.isPlaying());
        // While the rain plays, back is blocked.
        assertFalse(rain.canGoBack());

        // Let the first packet fall a while, then tap it where it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // helpers is a private field, read by reflection; its first entry is the first packet
        // released.
        List<RedPacketHelper> falling = ReflectionHelpers.getField(rain, "helpers");
        RedPacketHelper first = falling.get(0);
        // Fixing the hit box at the current position, as drawing does, makes a tap 10 px inside
        // its top-left corner land on the packet.
        first.rememberOrigin();
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                first.getCurrentX() + 10, first.getCurrentY() + 10, 0);
        rain.dispatchTouchEvent(tap);
        // The tapped packet's coins are counted at once, before any claim; the count is kept to
        // compare with the card.
        assertTrue(rain.getMoney() > 0);
        int coins = rain.getMoney();

        // 20 packets over the rain's 20 s, then the last one's fall.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        final GetMoneyConfirmView card = (GetMoneyConfirmView) page.findViewById(R.id.gmcv_red_packet);
        await(() -> card.isShowing());
        // The card must show exactly the count the tap produced.
        assertEquals("恭喜获得 " + coins + " 金币",
                ((TextView) card.findViewById(R.id.tv_get_money_coins)).getText().toString());
        assertTrue(rain.canGoBack());
    }
}

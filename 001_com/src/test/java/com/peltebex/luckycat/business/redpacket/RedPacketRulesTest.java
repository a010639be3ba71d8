/*
 * Exercises the red packet helpers directly with fixed sizes. RedPacketRandomizer picks the start
 * x of each packet, and RedPacketHelper holds one packet's position, hit box, state and fall and
 * open animations. GetMoneyConfirmView is the result card, reporting to its listener. The
 * animations run on the main looper, so the tests advance it with idleFor to let them end.
 */
package com.peltebex.luckycat.business.redpacket;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.redpacket.helper.RedPacketHelper;
import com.peltebex.luckycat.business.redpacket.helper.RedPacketRandomizer;
import com.peltebex.luckycat.business.redpacket.view.GetMoneyConfirmView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Rules of the red packet rain: where packets fall, what a tap hits, how an opened packet ends, and
 * the result card.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class RedPacketRulesTest {

    @Test
    public void packetsFallApartAndATapHitsOnlyThePacketWhereItWasDrawn() {
        // Neighbouring packets never start within one icon width of each other.
        RedPacketRandomizer randomizer = RedPacketRandomizer.getInstance();
        // The arguments are 30, the container width 1080 and the 204 icon width. A result of
        // exactly 30 is allowed to break the spacing rule in the loop.
        int last = randomizer.nextPosition(30, 1080, 204);
        for (int i = 0; i < 50; i++) {
            int next = randomizer.nextPosition(30, 1080, 204);
            assertTrue(Math.abs(next - last) >= 204 || next == 30);
            last = next;
        }

        // A new packet starts at y -150, one packet height of 150 above the top. The assertions
        // below place it at x 300 with a width of 120, so x 350 hits and x 550 misses.
        RedPacketHelper packet = RedPacketHelper.create(0, RuntimeEnvironment.getApplication(), 120, 150, 1080, 1920, 300, 3000);
        assertEquals(-150, packet.getCurrentY());
        // A tap is tested against where the packet was last drawn (its remembered origin).
        packet.setCurrentY(400);
        // The origin is fixed at y 400, so y 410 hits even after the packet moves to 900, while y
        // 910 misses because the tap is tested against the origin.
        packet.rememberOrigin();
        packet.setCurrentY(900);
        assertTrue(packet.contains(350, 410));
        assertFalse(packet.contains(350 + 200, 410));
        assertFalse(packet.contains(350, 910));

        // An untouched packet is done when its fall ends.
        packet.startFallAnimation(1920);
        // Four seconds of looper time lets the fall run to its end and its end handling mark the
        // packet finished and idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(packet.isFinished());
        assertTrue(packet.isIdle());

        // A tapped packet opens, flies to the counter and is then done.
        RedPacketHelper tapped = RedPacketHelper.create(1, RuntimeEnvironment.getApplication(), 120, 150, 1080, 1920, 300, 3000);
        // Only after the fall has started are the counter target and start() applied, and start()
        // opens the packet.
        tapped.startFallAnimation(1920);
        tapped.setTargetX(1000);
        tapped.setTargetY(20);
        // From here the packet is not idle until it has flown toward the target at x 1000, y 20.
        tapped.start();
        assertFalse(tapped.isIdle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(tapped.isFinished());
        assertEquals(RedPacketHelper.STATE_IDLE, tapped.getState());
        // It moved right toward the target x of 1000, so it ends beyond its start at x 300.
        assertTrue(tapped.getCurrentX() > 300);
    }

    @Test
    public void packetsStayInsideANarrowerContainer() {
        RedPacketRandomizer randomizer = RedPacketRandomizer.getInstance();
        randomizer.nextPosition(30, 1080, 204);
        for (int i = 0; i < 50; i++) {
            // For every start, adding the 204 icon width must still fit inside the 720 width.
            assertTrue(randomizer.nextPosition(30, 720, 204) + 204 <= 720);
        }
    }

    @Test
    public void theResultCardOffersToDoubleTheCoinsWon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GetMoneyConfirmView card = new GetMoneyConfirmView(activity);
        activity.setContentView(card);
        // events[0] collects callback names in order; events[1] holds the coins handed to
        // onConfirm.
        final String[] events = {"", null};
        card.setListener(new GetMoneyConfirmView.GetMoneyConfirmListener() {
            @Override
            public void onShown() {
                events[0] += "shown ";
            }

            @Override
            public void onConfirm(String coins) {
                events[0] += "double ";
                events[1] = coins;
            }

            @Override
            public void onClose(String coins) {
                events[0] += "close ";
            }
        });
        assertFalse(card.isShowing());
        // The card text uses only the first amount (260); the second amount (30) does not appear
        // in it.
        card.show("260", "30");
        assertTrue(card.isShowing());
        assertEquals("恭喜获得 260 金币", ((TextView) card.findViewById(R.id.tv_get_money_coins)).getText().toString());
        // The double button passes the shown coins (260) to onConfirm and hides the card; onClose
        // is never called.
        card.findViewById(R.id.tv_get_money_double).performClick();
        assertEquals("shown double ", events[0]);
        assertEquals("260", events[1]);
        assertEquals(View.GONE, card.getVisibility());
    }
}

/*
 * Opens the drink-water page and waits up to 10 s, idling the main looper, until the button text
 * names the first cup with 0 of N drunk. It then checks that the cup list holds N items and that
 * the button is enabled.
 */
package com.peltebex.luckycat.business.health.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The drink-water page: today's cups come from the server and the button offers the next cup.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class HealthDrinkWaterActivityTest {

    /**
     * Polls the condition while running main-looper tasks, so results posted there reach the
     * views; the final assertTrue fails the test if the 10 s pass first.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long until = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    @Test
    public void todaysCupsAndTheNextCupAreShown() throws Exception {
        HealthDrinkWaterActivity page = Robolectric.buildActivity(HealthDrinkWaterActivity.class).setup().get();
        final TextView tips = (TextView) page.findViewById(R.id.tv_drink_water_tips);
        // Matches the button text for the first cup with none drunk and captures N, the day's
        // total cup count.
        final Pattern next = Pattern.compile("喝第1杯水 \\(0/(\\d+)\\)");
        await(() -> next.matcher(tips.getText()).matches());
        Matcher m = next.matcher(tips.getText());
        assertTrue(m.matches());
        RecyclerView cups = (RecyclerView) page.findViewById(R.id.rv_content);
        // The captured total must equal the number of cups the list shows.
        assertEquals(Integer.parseInt(m.group(1)), cups.getAdapter().getItemCount());
        assertTrue(tips.isEnabled());
    }
}

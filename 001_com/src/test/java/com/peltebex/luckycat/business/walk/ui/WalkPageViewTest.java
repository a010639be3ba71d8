/*
 * Builds the walk page on a home activity, shows it as the home tab would, sends one step counter
 * reading of 3200, and follows the first card of its RecyclerView through two claims. await polls
 * the card's button and tip texts until they match. card measures and lays out the list by hand so
 * the first view holder exists, and rewardShown reads the coins from the latest dialog. setUp
 * initialises the SDK, grants the phone state permission, adds a step counter and signs in, all
 * before the page exists; tearDown stops WalkManager.
 */
package com.peltebex.luckycat.business.walk.ui;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.AppCalls;

import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.walk.step.WalkManager;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.global.SdkBootstrap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * The walk card on the home page: the phone's step counter gives the steps, the server's answer
 * shows on the card (steps, the level's tip and button); each level reached is claimed with the
 * button (the reward popup shows its coins), and the card then offers the next one; with nothing
 * to claim the button is off.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WalkPageViewTest {

    private Sensor counter;

    @Before
    public void setUp() throws Exception {
        SdkBootstrap.initOnAppCreate(RuntimeEnvironment.getApplication());
        // The user allowed the phone state before (the claim asks for it otherwise).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors()).addSensor(counter);
        AppCalls.signIn();
    }

    @After
    public void tearDown() {
        WalkManager.getInstance().stop();
    }

    @Test
    public void theCardShowsTheStepsAndTheLevelRewardIsClaimed() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The page is set as the activity's content so that it is attached to a window.
        WalkPageView page = new WalkPageView(home);
        home.setContentView(page);
        // The home tab shows the page as HomeFragment does once the position is known.
        page.refreshData();
        page.onPageShown();
        idle();

        // As the first reading, 3200 is uploaded as it is, so the card then shows 3200 steps.
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                .setValues(new float[]{3200}).setTimestamp(System.nanoTime()).build());
        // Two levels are reached, and the first level's 20 coins are offered first.
        TextView button = await(page, "领取金币", "已走3200步，可领20金币");
        assertEquals("3200步", ((TextView) card(page).findViewById(R.id.tv_step)).getText().toString());

        // 3200 steps reach two levels: the first claim leaves the second to claim.
        button.performClick();
        // After the click the next level's 50 coins are offered, while the popup shows the 20 just
        // paid.
        button = await(page, "领取金币", "已走3200步，可领50金币");
        assertEquals("20", rewardShown());
        button.performClick();
        // With both levels claimed, the tip names the next target: 80 coins after 2800 more steps,
        // 6000 in all. The button is disabled.
        button = await(page, "继续努力", "再走2800步可领80金币");
        assertFalse(button.isEnabled());
        assertEquals("50", rewardShown());
    }

    /**
     * The coins the reward popup shows.
     */
    private static String rewardShown() {
        // The latest dialog is the popup from the last claim, and it must still be showing.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        String text = ((TextView) popup.findViewById(R.id.tv_reward_coin)).getText().toString();
        return text.replaceAll("\\D", "");
    }

    /**
     * Waits until the card shows the button text and tip; returns the button.
     */
    private static TextView await(WalkPageView page, String buttonText, String tip) throws InterruptedException {
        // This text is reported if the card never appears.
        String shown = "no walk card";
        for (int i = 0; i < 500; i++) {
            idle();
            View card = card(page);
            if (card != null) {
                TextView button = (TextView) card.findViewById(R.id.tv_login);
                shown = button.getText() + " / " + ((TextView) card.findViewById(R.id.tv_tip)).getText();
                if (shown.equals(buttonText + " / " + tip)) {
                    return button;
                }
            }
            Thread.sleep(20);
        }
        // On timeout this fails and reports the last texts shown as the actual value, so the null
        // return is never reached.
        assertEquals(buttonText + " / " + tip, shown);
        return null;
    }

    private static View card(WalkPageView page) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rlv_walk);
        // The list is measured 1080 wide and up to 5000 high, then laid out, so that the
        // RecyclerView binds its holders without a real layout pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        // Position 0 is the walk card. The holder is null while the adapter has no item yet.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }
}

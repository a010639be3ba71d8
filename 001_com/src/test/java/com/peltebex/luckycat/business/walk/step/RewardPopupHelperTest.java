/*
 * Checks the reward popup that follows a claim: a claim is made on the backend, and then the
 * dialog that appears is found. popupFor marks a claim as a bubble's and hands it to
 * RewardPopupHelper. awaitPopup runs the main looper until a new, showing dialog replaces the one
 * passed in, and coins and assertNoDoubling read that dialog's views. The doubling test goes
 * through the real chain instead: it waits for the ad strategy, feeds an uploaded WalkInfo to the
 * walk page's presenter, clicks the double button, and checks that the server then refuses the
 * same level.
 */
package com.peltebex.luckycat.business.walk.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.shadow.AdSdkHelper;
import android.support.shadow.AdTests;
import android.support.shadow.polling.AdsPollingScheduler;
import android.support.shadow.polling.PollingLifecycleHelper;
import android.view.View;
import android.widget.TextView;

import backend.AppCalls;

import com.peltebex.luckycat.HostRunner;
import com.peltebex.luckycat.R;
import com.peltebex.luckycat.business.walk.api.WalkApi;
import com.peltebex.luckycat.business.walk.presenter.WalkEventCodes;
import com.peltebex.luckycat.business.walk.ui.WalkPageView;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.global.SdkBootstrap;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerWalkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The reward popup after a claim on the walk card: it shows the coins; a luck bubble's first claim
 * and a step level's claim offer to double them by a video, a claim the server says cannot be
 * doubled (the bubble's second claim) offers nothing more. The doubling of the card's level reward
 * plays the reward video and, on its reward, claims the double on the server, once.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class RewardPopupHelperTest {

    /**
     * A fully set-up activity, made afresh for each test, that the popups are shown on.
     */
    private FragmentActivity home;

    @Before
    public void setUp() throws Exception {
        // Runs before sign-in and before any popup, on the test application.
        SdkBootstrap.initOnAppCreate(RuntimeEnvironment.getApplication());
        AppCalls.signIn();
        home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aBubblesFirstClaimOffersTheDoublingAndItsSecondDoesNot() throws Exception {
        // The first claim of bubble b pays 30, and its popup shows the double button.
        Dialog popup = popupFor((RewardState) claim("b"), null);
        assertEquals("30", coins(popup));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_coin_double).getVisibility());

        // Passing the first popup makes awaitPopup wait for a new dialog instead of returning the
        // one already open.
        Dialog second = popupFor((RewardState) claim("b"), popup);
        assertEquals("30", coins(second));
        assertNoDoubling(second);
    }

    @Test
    public void theCardsLevelRewardIsDoubledOnceAfterTheVideo() throws Exception {
        // The strategy polling starts once a process; an earlier test's program may have run it.
        ReflectionHelpers.setStaticField(AdsPollingScheduler.class, "instance", null);
        // Polling fills the cached config. The next line waits until the config names
        // mpyd_randomvideo, before any doubling is tried.
        PollingLifecycleHelper.start();
        AdTests.await(() -> AdSdkHelper.getCachedString("adv_polling_config_all", "").contains("mpyd_randomvideo"));
        // 1200 steps reach the first level; the card's button hands the claim to its presenter.
        AtomicReference<Object> walk = new AtomicReference<>();
        WalkApi.getInstance().uploadWalkInfo(this, "1200", "100", String.valueOf(System.currentTimeMillis() / 1000),
                "", "", "", "", AppCalls.<ServerWalkInfo, WalkInfo>into(walk));
        // The permission is granted before the presenter handles the claim.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The first argument 0 and the WalkInfo returned by the upload are passed in. The
        // presenter's claim ends in the popup awaited next.
        new WalkPageView(home).getPresenter().handleEvent(0, WalkEventCodes.EVENT_RECEIVE_REWARD, AppCalls.await(walk));
        Dialog popup = awaitPopup(null);
        assertEquals("20", coins(popup));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.tv_coin_double).getVisibility());

        // The click plays the reward video. Only when its reward arrives is the double claimed and
        // a second popup shown.
        popup.findViewById(R.id.tv_coin_double).performClick();
        Dialog doubled = awaitPopup(popup);
        // The first popup must have closed. If it is still open, no reward came from the video,
        // which is what the message says.
        assertFalse("the video gave no reward", popup.isShowing());
        assertEquals("20", coins(doubled));
        assertNoDoubling(doubled);
        // The server counted the doubling of the level (its key is its steps): it is not paid twice.
        assertTrue(String.valueOf(claim("1000")).startsWith("failed"));
    }

    /**
     * Gives the claim the key and ad type a bubble's claim carries, shows the popup for it, and
     * returns the dialog that then appears. The before argument is the popup to skip.
     */
    private Dialog popupFor(RewardState claimed, Dialog before) throws InterruptedException {
        // As LuckBubbleView hands a bubble's claim to the popup.
        claimed.setKey("b");
        claimed.setAdsType("home_luck_reward");
        RewardPopupHelper.showRewardPopup(home, claimed);
        return awaitPopup(before);
    }

    private static Dialog awaitPopup(Dialog before) throws InterruptedException {
        // Runs up to 500 rounds of 20 ms, about 10 s. The main looper is idled in each round
        // because the popup is posted there after an answer that arrives in the background.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != before && latest.isShowing()) {
                return latest;
            }
            Thread.sleep(20);
        }
        // After about 10 s the latest dialog must at least differ from before; otherwise the test
        // fails with "no popup".
        assertNotSame("no popup", before, ShadowDialog.getLatestDialog());
        return ShadowDialog.getLatestDialog();
    }

    private static void assertNoDoubling(Dialog popup) {
        TextView button = (TextView) popup.findViewById(R.id.tv_coin_double);
        // No doubling means the button is hidden, or shows only the acknowledgement text instead
        // of the offer to double.
        assertTrue(button.getVisibility() != View.VISIBLE || "我知道了".contentEquals(button.getText()));
    }

    private static Object claim(String key) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        // A fresh Object serves as the request's owner, because this helper is static and has no
        // test instance to pass.
        WalkApi.getInstance().claimRewardByKey(new Object(), key, AppCalls.<ServerStateAndMsg, RewardState>into(answer));
        return AppCalls.await(answer);
    }

    private static String coins(Dialog popup) {
        // Every non-digit is removed, so a label such as "+30" compares as "30".
        return ((TextView) popup.findViewById(R.id.tv_reward_coin)).getText().toString().replaceAll("\\D", "");
    }
}

/*
 * Checks the walk card's reward rules on the backend. Before each test, setUp signs in and uploads
 * 3200 steps stamped with the current time. Each private helper wraps one WalkApi call, blocks on
 * AppCalls.await and turns the answer into something easy to compare: levelReward gives the coins
 * or the failure text, claim gives the raw answer, and bubbles gives a list of "type:coin" pairs.
 * The tests assert whole sequences of answers, so the order of the calls within a test is part of
 * what is checked.
 */
package com.peltebex.luckycat.business.walk.api;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.AppCalls;

import com.peltebex.luckycat.common.bean.LuckBubble;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.StepRecord;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The walk card's rewards, as the app asks for them: each step level reached gives its coins once;
 * a luck bubble gives its coins, then once more when the user watched the video (the doubling),
 * and then it is gone; the steps show in the history.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WalkRewardTest {

    @Before
    public void setUp() throws Exception {
        AppCalls.signIn();
        AtomicReference<Object> answer = new AtomicReference<>();
        // The timestamp is in seconds (milliseconds divided by 1000), so the upload falls on the
        // current day. The trailing empty strings leave the remaining fields blank.
        WalkApi.getInstance().uploadWalkInfo(this, "3200", "100", String.valueOf(System.currentTimeMillis() / 1000),
                "", "", "", "", AppCalls.<com.peltebex.luckycat.serverbean.ServerWalkInfo, WalkInfo>into(answer));
        // Asserting here makes every test stop at once if the upload failed, rather than failing
        // later on a reward.
        assertEquals("3200", ((WalkInfo) AppCalls.await(answer)).getStep());
    }

    @Test
    public void eachLevelReachedGivesItsCoinsOnce() throws Exception {
        // 3200 steps have passed two levels, which pay 20 and then 50 in order. The third call
        // finds nothing left and returns text starting with "failed".
        assertEquals("20", levelReward());
        assertEquals("50", levelReward());
        assertTrue(levelReward().startsWith("failed"));
    }

    @Test
    public void aBubbleIsClaimedThenDoubledThenGone() throws Exception {
        // Each bubble shows as type:coins. Type 4 is worth 320, which is 3200 steps at ten steps a
        // coin.
        assertEquals("[1:20, 2:30, 3:50, 4:320]", bubbles());

        RewardState first = (RewardState) claim("a");
        assertEquals("20", first.getCoin());
        assertTrue(first.isCanDouble());

        // A second claim with the same key is the doubling: it pays the same 20 coins and offers
        // no further doubling.
        RewardState doubled = (RewardState) claim("a");
        assertEquals("20", doubled.getCoin());
        assertFalse(doubled.isCanDouble());

        // A third claim of key a is refused, and the bubble of type 1 has left the list.
        assertTrue(String.valueOf(claim("a")).startsWith("failed"));
        assertEquals("[2:30, 3:50, 4:320]", bubbles());

        // Bubble d exchanges the steps: ten steps a coin.
        RewardState steps = (RewardState) claim("d");
        // All 3200 steps are exchanged. Type 4 then leaves the list, while types 2 and 3 stay.
        assertEquals("320", steps.getCoin());
        assertEquals("3200", steps.getExchangeStep());
        assertEquals("[2:30, 3:50]", bubbles());
    }

    @Test
    public void todaysStepsAreInTheHistory() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        WalkApi.getInstance().fetchStepRecords(this, AppCalls.<com.peltebex.luckycat.serverbean.ServerStepRecord,
                ArrayList<StepRecord>>into(answer));
        @SuppressWarnings("unchecked")
        List<StepRecord> records = (List<StepRecord>) AppCalls.await(answer);
        // The last record is today's. Its step is an int here, unlike the string step in WalkInfo.
        assertEquals(3200, records.get(records.size() - 1).getStep());
    }

    private String levelReward() throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        WalkApi.getInstance().fetchRewardState(this,
                AppCalls.<com.peltebex.luckycat.serverbean.ServerStateAndMsg, RewardState>into(answer));
        Object result = AppCalls.await(answer);
        // Any answer that is not a RewardState is a failure. It is turned into its text so callers
        // can test for the "failed" prefix.
        return result instanceof RewardState ? ((RewardState) result).getCoin() : String.valueOf(result);
    }

    /**
     * Returns a RewardState on success and the failure object otherwise. Claiming the same key
     * again is how the tests reach the doubling and then the refusal.
     */
    private Object claim(String key) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        WalkApi.getInstance().claimRewardByKey(this, key,
                AppCalls.<com.peltebex.luckycat.serverbean.ServerStateAndMsg, RewardState>into(answer));
        return AppCalls.await(answer);
    }

    private String bubbles() throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        WalkApi.getInstance().fetchLuckBubbles(this,
                AppCalls.<com.peltebex.luckycat.serverbean.ServerWalkInfo, ArrayList<LuckBubble>>into(answer));
        @SuppressWarnings("unchecked")
        List<LuckBubble> list = (List<LuckBubble>) AppCalls.await(answer);
        List<String> shown = new ArrayList<>();
        for (LuckBubble bubble : list) {
            // Writing each bubble as type:coin lets the whole list compare as one string, such as
            // [2:30, 3:50].
            shown.add(bubble.getType() + ":" + bubble.getCoin());
        }
        return shown.toString();
    }
}

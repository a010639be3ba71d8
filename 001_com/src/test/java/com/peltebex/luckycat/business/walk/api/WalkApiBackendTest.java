/*
 * Signs in, then calls three of the app's own request methods in order, each feeding the next
 * check: the step upload must return a WalkInfo for the 3500 steps sent with the step award open,
 * the reward fetch that follows must pay a positive number of coins, and the balance query must
 * read exactly that number. Each call delivers into an AtomicReference through AppCalls.into, and
 * AppCalls.await blocks until it is filled, so a failed call shows up as an answer of another type
 * whose text becomes the assertion message.
 */
package com.peltebex.luckycat.business.walk.api;

import com.peltebex.luckycat.HostRunner;
import static backend.AppCalls.await;
import static backend.AppCalls.into;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.AppCalls;

import com.peltebex.luckycat.business.manager.virtualmoney.VirtualMoneyRequest;
import com.peltebex.luckycat.common.bean.RewardState;
import com.peltebex.luckycat.common.bean.WalkInfo;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.serverbean.ServerBouns;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;
import com.peltebex.luckycat.serverbean.ServerWalkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's own requests reach the backend stand-in and come back in the shape the app reads: a
 * step upload returns the walk info of the steps sent, the step reward is paid, and the wallet (a
 * signing-mode 2 request) reads the new balance.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WalkApiBackendTest {

    @Test
    public void aStepUploadReturnsTheStepsSentAndItsRewardReachesTheWallet() throws Exception {
        // The final balance check holds only if this user starts with an empty wallet, because the
        // wallet must equal the one reward paid below.
        AppCalls.signIn();
        AtomicReference<Object> walk = new AtomicReference<>();
        WalkApi.getInstance().uploadWalkInfo(this, "3500", "1000", "2000", "", null, null, null,
                AppCalls.<ServerWalkInfo, WalkInfo>into(walk));
        Object info = await(walk);
        // The instanceof check comes before the cast: on failure the reference holds some other
        // object, and its text is printed instead of a ClassCastException.
        assertTrue(String.valueOf(info), info instanceof WalkInfo);
        assertEquals("3500", ((WalkInfo) info).getStep());
        assertTrue(((WalkInfo) info).isCanGetStepAward());

        AtomicReference<Object> reward = new AtomicReference<>();
        WalkApi.getInstance().fetchRewardState(this, AppCalls.<ServerStateAndMsg, RewardState>into(reward));
        Object state = await(reward);
        assertTrue(String.valueOf(state), state instanceof RewardState);
        String coins = ((RewardState) state).getCoin();
        // The coins are parsed as an int, so a non-numeric coin string fails with
        // NumberFormatException rather than with this assertion.
        assertTrue(coins, Integer.parseInt(coins) > 0);

        AtomicReference<Object> balance = new AtomicReference<>();
        VirtualMoneyRequest.getInstance().queryBalance(this, AppCalls.<ServerBouns, Wallet>into(balance));
        Object wallet = await(balance);
        assertTrue(String.valueOf(wallet), wallet instanceof Wallet);
        // The comparison is of strings, for example "20" against "20", so no credit other than
        // this one reward may have reached the wallet.
        assertEquals(coins, ((Wallet) wallet).getVirtualCurrency());
    }
}

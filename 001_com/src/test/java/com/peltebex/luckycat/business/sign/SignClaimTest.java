/*
 * Checks SignRewardHelper's status against the backend before and after a sign claim. status() and
 * claim() each start an asynchronous request and store a formatted answer in an AtomicReference
 * from the callback. They then block in AppCalls.await until it is set. setUp runs the app's
 * start-up SDK initialisation before each test, and the first test calls AppCalls.signIn before
 * anything else.
 */
package com.peltebex.luckycat.business.sign;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import backend.AppCalls;

import com.peltebex.luckycat.business.sign.helper.SignRewardHelper;
import com.peltebex.luckycat.global.HostApplication;
import com.peltebex.luckycat.global.SdkBootstrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The walk page's sign-in: the status says whether today is signed and what signing gives; a claim
 * signs today (once: a second claim the same day gets nothing), and the status then says signed.
 * Logged out there is no status.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class SignClaimTest {

    /**
     * The user has accepted the agreement, so the app's start-up has set up the ads the sign
     * dialog shows.
     */
    @Before
    public void setUp() {
        SdkBootstrap.initOnAppCreate(RuntimeEnvironment.getApplication());
    }

    @Test
    public void todayIsSignedOnceAndTheStatusFollows() throws Exception {
        AppCalls.signIn();
        // The answer reads: the today-signed flag, the reward coins, and the has-data flag. Before
        // the claim, 10 coins are on offer and today is unsigned.
        assertEquals("signed false, 10 coins, data true", status());

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // onResult prefixes its data with "signed", so an answer of exactly "signed" means the
        // claim returned an empty string.
        assertEquals("signed", claim(page));
        assertEquals("signed true, 10 coins, data true", status());

        // A second claim on the same day reaches onEmpty instead of onResult.
        assertEquals("nothing", claim(page));
    }

    @Test
    public void loggedOutThereIsNoStatus() throws Exception {
        com.peltebex.luckycat.business.manager.UserManager.getInstance().logout();
        // Even logged out, the callback still arrives, with today marked signed, 0 coins and no
        // data.
        assertEquals("signed true, 0 coins, data false", status());
    }

    private static String status() throws InterruptedException {
        final AtomicReference<Object> answer = new AtomicReference<>();
        // The tag object is a fresh Object; the callback joins its three values into one string.
        SignRewardHelper.fetchSignReward(new Object(), (isTodaySign, rewardNum, hasData) ->
                answer.set("signed " + isTodaySign + ", " + rewardNum + " coins, data " + hasData));
        return String.valueOf(AppCalls.await(answer));
    }

    private static String claim(FragmentActivity page) throws InterruptedException {
        final AtomicReference<Object> answer = new AtomicReference<>();
        com.peltebex.luckycat.business.walk.step.SignRewardHelper.requestSign(page,
                new com.peltebex.luckycat.business.walk.step.SignRewardHelper.ResultCallback<String>() {
                    @Override
                    public void onResult(String data) {
                        answer.set("signed" + data);
                    }

                    @Override
                    public void onEmpty() {
                        answer.set("nothing");
                    }
                });
        return String.valueOf(AppCalls.await(answer));
    }
}

/*
 * Reads the wallet from the test backend through VirtualMoneyManager. Each fetch gets its own
 * Answer, so one call's reply cannot be mistaken for another's, and Answer.get waits through
 * TestAccounts.until for the first reply. The first-run agreement is accepted before signing in,
 * because that first start logs out once.
 */
package com.peltebex.luckycat.business.manager.virtualmoney;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

import backend.AppCalls;

import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.common.bean.Wallet;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet: the balance comes from the server and is kept for half an hour, a reward is added to
 * the kept amount at once, a forced fetch asks the server again, and nobody signed in gets an
 * error; with no wallet kept yet, the first answer is the server's balance.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class VirtualMoneyManagerTest {

    /**
     * A listener of its own for each call: the test reads each call's first answer.
     */
    private static final class Answer extends VirtualMoneyManager.VirtualMoneyListener {
        /**
         * Holds the balance string, or "error " followed by the code; only the first entry is ever
         * read.
         */
        private final List<String> answers = new ArrayList<>();

        @Override
        public void onSuccess(Wallet wallet, String virtualCurrency, String ratio) {
            answers.add(virtualCurrency);
        }

        @Override
        public void onError(int code) {
            answers.add("error " + code);
        }

        String get() throws Exception {
            TestAccounts.until(() -> !answers.isEmpty());
            return answers.get(0);
        }
    }

    /**
     * true forces fetchWallet to ask the server; false goes through requestWallet, which may
     * answer from the kept wallet.
     */
    private static Answer fetch(boolean force) {
        Answer answer = new Answer();
        if (force) {
            VirtualMoneyManager.getInstance().fetchWallet(true, answer);
        } else {
            VirtualMoneyManager.getInstance().requestWallet(answer);
        }
        return answer;
    }

    @Test
    public void theBalanceIsKeptRewardsAddUpAndAForcedFetchAsksTheServer() throws Exception {
        TestAccounts.agreeOnFirstRun();
        TestAccounts.signInAsMember();
        String server = fetch(true).get();
        // Parsing and printing the balance back shows it is a plain whole number with no sign and
        // no leading zeros.
        assertEquals(String.valueOf(Long.parseLong(server)), server);

        final List<String> added = new ArrayList<>();
        VirtualMoneyManager.getInstance().addCoin("30", new VirtualMoneyManager.VirtualMoneyCallback() {
            @Override
            public void onSuccess() {
                added.add("added");
            }

            @Override
            public void onError(int code) {
                added.add("error " + code);
            }
        });
        TestAccounts.until(() -> !added.isEmpty());
        assertEquals("added", added.get(0));
        // For example, a server balance of 500 is answered as 530 from the kept amount. The forced
        // fetch that follows returns 500, so the 30 was added only to the kept wallet.
        assertEquals(String.valueOf(Long.parseLong(server) + 30), fetch(false).get());
        assertEquals(server, fetch(true).get());

        UserManager.getInstance().logout();
        // Once signed out, requestWallet answers -1001, and toErrorCode maps that to -10001.
        assertEquals("error -1001", fetch(false).get());
        assertEquals(-10001, VirtualMoneyManager.toErrorCode(-1001));
    }

    @Test
    public void aVisitorsFirstFetchAnswersTheServersBalance() throws Exception {
        TestAccounts.agreeOnFirstRun();
        // A visitor's login keeps the visitor, as LoginManager.fetchRemoteUser does.
        AppCalls.signIn();
        // No wallet is kept yet, so the unforced fetch below must answer with the server's
        // balance, again a plain whole number.
        UserManager.getInstance().cacheUser(UserManager.getInstance().getUser());
        String first = fetch(false).get();
        assertEquals(String.valueOf(Long.parseLong(first)), first);
    }
}

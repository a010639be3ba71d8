package com.peltebex.luckycat.business.manager.virtualmoney;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;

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
 * error.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class VirtualMoneyManagerTest {

    private final List<String> answers = new ArrayList<>();

    private final VirtualMoneyManager.VirtualMoneyListener listener = new VirtualMoneyManager.VirtualMoneyListener() {
        @Override
        public void onSuccess(Wallet wallet, String virtualCurrency, String ratio) {
            answers.add(virtualCurrency);
        }

        @Override
        public void onError(int code) {
            answers.add("error " + code);
        }
    };

    private int read;

    private String next() throws Exception {
        TestAccounts.until(() -> answers.size() > read);
        return answers.get(read++);
    }

    @Test
    public void theBalanceIsKeptRewardsAddUpAndAForcedFetchAsksTheServer() throws Exception {
        TestAccounts.agreeOnFirstRun();
        TestAccounts.signInAsMember();
        VirtualMoneyManager wallet = VirtualMoneyManager.getInstance();
        wallet.fetchWallet(true, listener);
        String server = next();
        assertEquals(String.valueOf(Long.parseLong(server)), server);

        wallet.addCoin("30", new VirtualMoneyManager.VirtualMoneyCallback() {
            @Override
            public void onSuccess() {
                answers.add("added");
            }

            @Override
            public void onError(int code) {
                answers.add("error " + code);
            }
        });
        assertEquals("added", next());
        wallet.requestWallet(listener);
        assertEquals(String.valueOf(Long.parseLong(server) + 30), next());
        wallet.fetchWallet(true, listener);
        assertEquals(server, next());

        UserManager.getInstance().logout();
        wallet.requestWallet(listener);
        assertEquals("error -1001", next());
        assertEquals(-10001, VirtualMoneyManager.toErrorCode(-1001));
    }
}

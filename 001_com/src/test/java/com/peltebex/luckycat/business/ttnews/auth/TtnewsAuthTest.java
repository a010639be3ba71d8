/*
 * Signs in through AppCalls, asks TtnewsAuth for a token, and waits for either callback. A failure
 * is recorded as "failed", so the check that the answer starts with "tt" also fails in that case
 * and prints the answers.
 */
package com.peltebex.luckycat.business.ttnews.auth;

import static org.junit.Assert.assertTrue;

import backend.AppCalls;

import com.peltebex.luckycat.HostRunner;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The news partner's registration: signed with this build's partner key, it is taken by the
 * partner's server, which hands back an access token.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class TtnewsAuthTest {

    @Test
    public void registrationGetsAnAccessToken() throws Exception {
        AppCalls.signIn();
        // Both callbacks write to this one list, so success and failure are judged the same way.
        final List<String> answers = new ArrayList<>();
        TtnewsAuth.authorize(RuntimeEnvironment.getApplication(), new TtnewsAuth.TokenCallback() {
            @Override
            public void onFailure() {
                answers.add("failed");
            }

            @Override
            public void onSuccess(String token) {
                answers.add(token);
            }
        });
        // Waits for the first answer from either callback; only that first answer is checked.
        TestAccounts.until(() -> !answers.isEmpty());
        assertTrue(answers.toString(), answers.get(0).startsWith("tt"));
    }
}

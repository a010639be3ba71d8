/*
 * Builds the raw answer map with resultStatus, result and memo keys, passes it to AuthSdkResult,
 * and checks isSuccess and getAuthInfo. It is plain JUnit with no runner, so the parsing is tested
 * without any Android environment.
 */
package com.peltebex.luckycat.business.manager.pay.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/**
 * Reading the Alipay authorisation's answer for the withdrawal bind: only a granted answer with a
 * result code of 200 and an auth code counts, and the auth code is what the server gets.
 */
public class AuthSdkResultTest {

    private static Map<String, String> answer(String status, String result) {
        Map<String, String> raw = new HashMap<>();
        raw.put("resultStatus", status);
        raw.put("result", result);
        raw.put("memo", "");
        return raw;
    }

    @Test
    public void grantedAnswerGivesItsAuthCode() {
        // The auth_code value is quoted in the raw result and comes back without its quotes, as
        // A1b2.
        AuthSdkResult result = new AuthSdkResult(answer("9000",
                "success=true&auth_code=\"A1b2\"&result_code=200&user_id=2088"));
        assertTrue(result.isSuccess());
        assertEquals("A1b2", result.getAuthInfo());
    }

    @Test
    public void refusedOrIncompleteAnswersAreNoSuccess() {
        // A status other than 9000 fails. A 9000 answer also fails with result_code 1005 or with
        // no auth_code, and a null map gives false instead of an exception.
        assertFalse(new AuthSdkResult(answer("6001", "")).isSuccess());
        assertFalse(new AuthSdkResult(answer("9000", "success=true&result_code=1005&auth_code=x")).isSuccess());
        assertFalse(new AuthSdkResult(answer("9000", "success=true&result_code=200")).isSuccess());
        assertFalse(new AuthSdkResult(null).isSuccess());
    }
}

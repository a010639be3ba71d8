/*
 * Parses Alipay's raw authorisation map into status, memo, result code and auth code. isSuccess
 * needs all three of its checks to pass.
 */
package com.peltebex.luckycat.business.manager.pay.result;

import android.text.TextUtils;

import java.util.Map;

/**
 * What the Alipay authorisation returns: resultStatus ("9000" when the user granted it), memo, and
 * result, an "&"-joined key=value list that carries result_code ("200" on success) and auth_code.
 */
public class AuthSdkResult {

    private String resultStatus;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthSdkResult(Map<String, String> rawResult) {
        // A null map leaves every field null, so isSuccess returns false.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Example: result_code="200"&auth_code="A1" gives resultCode 200 and authCode A1 once the
        // quotes are stripped. Only the first '=' splits a pair, so any later '=' stays in the
        // value.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // Pairs with no '=' or with an empty key, such as "=x", are skipped. A repeated key
            // keeps its last value.
            if (index <= 0) {
                continue;
            }
            String key = pair.substring(0, index);
            String value = pair.substring(index + 1).replace("\"", "");
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            }
        }
    }

    /**
     * True when the user granted the authorisation and an auth code came back.
     */
    public boolean isSuccess() {
        return "9000".equals(resultStatus) && "200".equals(resultCode) && !TextUtils.isEmpty(authCode);
    }

    /**
     * The auth code that the server exchanges for the user's Alipay account when it is bound.
     */
    public String getAuthInfo() {
        return authCode;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}

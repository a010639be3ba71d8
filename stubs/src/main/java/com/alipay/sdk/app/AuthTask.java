/* Stand-in for the Alipay client SDK's authorisation task (a sign-in service, not served here).
 * No Alipay client or service can be reached from this host, so every authorisation ends as the
 * real task does when the network fails: resultStatus "6002" with no result. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the authorisation described by authInfo and returns its outcome: resultStatus, memo
     * and result.
     */
    public synchronized Map<String, String> authV2(String authInfo, boolean showLoading) {
        // authInfo and showLoading are ignored here, unlike Alipay's AuthTask, which runs its
        // sign-in flow.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("memo", "Alipay cannot be reached");
        result.put("result", "");
        return result;
    }
}

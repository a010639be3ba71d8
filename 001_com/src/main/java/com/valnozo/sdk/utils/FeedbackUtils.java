/*
 * Builds a small JSON wake-up report (action, the runtime uuid as cid, the app id and the caller's
 * code) and posts it to GuardUrl's feedback URL. The JSON is built on the caller's thread. The
 * HTTP call runs inside a Runnable handed to GuardLogic's post, so this method does not run the
 * request itself. The server's answer is only logged.
 */
package com.valnozo.sdk.utils;

import com.valnozo.sdk.config.GuardRuntimeInfo;
import com.valnozo.sdk.core.GuardLogic;
import com.valnozo.sdk.http.GuardUrl;
import com.valnozo.sdk.http.HttpPlugin;
import com.valnozo.sdk.log.LogPrinter;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Reports of the wake-up SDK to its server.
 */
public final class FeedbackUtils {

    private static final String TAG = "GuardAD_FeedbackUtils";

    private FeedbackUtils() {
    }

    /**
     * Reports that another app woke this one, with the code of the way it came (90000 the
     * wake-up screen, 90005 the wake-up service). Nothing is sent before the SDK has started.
     */
    public static void sendWakeupBILog(String code) {
        String uuid = GuardRuntimeInfo.getUuid();
        // A null uuid is taken to mean the SDK has not started, which leaves no cid to send, so
        // the report is dropped after a log line.
        if (uuid == null) {
            LogPrinter.log(TAG, "wake-up " + code + " not reported: the SDK has not started");
            return;
        }
        JSONObject log = new JSONObject();
        try {
            log.put("action", "wakeup");
            log.put("cid", uuid);
            log.put("appid", GuardRuntimeInfo.appId);
            log.put("code", code);
        } catch (Exception e) {
            LogPrinter.e(TAG, e.toString());
            // A failed put ends the report here, so a half-built body is never sent.
            return;
        }
        // The anonymous plugin only logs the body it gets back; nothing else reads the answer.
        final HttpPlugin plugin = new HttpPlugin(GuardUrl.getFeedbackUrl()) {
            @Override
            public void parseData(Map<String, List<String>> headerFields, byte[] data) {
                LogPrinter.log(TAG, "wake-up reported: " + new String(data));
            }
        };
        plugin.setUserNewAgreement(true);
        plugin.setPostData(log.toString().getBytes());
        GuardLogic.getInstance().post(new Runnable() {
            @Override
            public void run() {
                plugin.execute();
            }
        });
    }
}

/*
 * Builds flat string maps of report events from a RequestContext or a material, and passes them to
 * the app's Reporter from ShadowCore. Every event starts from the same base fields in params, and
 * each public method adds its own keys before report. When the app gave no Reporter, every event
 * is dropped.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.ShadowCore;
import com.fenvenex.shadow.mediation.AdKeys;
import com.fenvenex.shadow.mediation.source.MaterialAd;
import com.fenvenex.shadow.mediation.source.RequestContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the SDK's report events and hands them to the app's Reporter, when it gave one.
 */
public class Reporter {
    public static final String EVENT_REQUEST = "request";
    public static final String EVENT_RESULT = "result";
    public static final String EVENT_REWARD = "reward";
    public static final String EVENT_DOWNLOAD_START = "download_start";
    public static final String EVENT_DOWNLOAD_SUCCESS = "download_success";
    public static final String EVENT_DOWNLOAD_FAILURE = "download_failure";

    public static void reportRequest(RequestContext context) {
        // A request event carries only the base fields.
        report(EVENT_REQUEST, params(context));
    }

    /**
     * A result with no list (or an empty one) reports the error code and message.
     */
    public static void reportResult(RequestContext context, List<?> materials) {
        Map<String, String> params = params(context);
        // The returned count is 0 when materials is null; for example, a list of 3 reports "3".
        params.put(AdKeys.KEY_ADRETURN, String.valueOf(materials == null ? 0 : materials.size()));
        // "0" stands in when the context recorded no timeout flag.
        params.put(AdKeys.KEY_IS_TIMEOUT, context.timeoutFlag == null ? "0" : context.timeoutFlag);
        if (materials == null || materials.isEmpty()) {
            // errorCode and errorMessage are taken from the context as it stands; the caller must
            // fill them in before reporting an empty result.
            params.put(AdKeys.KEY_ERRORCODE, String.valueOf(context.errorCode));
            params.put(AdKeys.KEY_ERRORMESSAGE, context.errorMessage);
        }
        report(EVENT_RESULT, params);
    }

    public static void reportReward(MaterialAd material) {
        Map<String, String> params = params(material.getRequestContext());
        // "1" when the video was watched to the end, else "0".
        params.put(AdKeys.KEY_VIDEO_COMPLETED, material.isVideoCompleted() ? "1" : "0");
        report(EVENT_REWARD, params);
    }

    /**
     * event is one of the EVENT_DOWNLOAD_ names.
     */
    public static void reportDownload(MaterialAd material, String event) {
        Map<String, String> params = params(material.getRequestContext());
        // The package name may be null; it is put into the map as is.
        params.put(AdKeys.KEY_PACKAGE_NAME, material.getPackageName());
        report(event, params);
    }

    private static Map<String, String> params(RequestContext context) {
        Map<String, String> params = new HashMap<>();
        // A null context still yields an event, with only the keys the caller adds.
        if (context == null) {
            return params;
        }
        params.put(AdKeys.KEY_PAGETYPE, context.posId);
        params.put(AdKeys.KEY_PLATFORM, context.channel);
        params.put(AdKeys.KEY_APPID, context.appId);
        params.put(AdKeys.KEY_TAG_ID, context.slotId);
        params.put(AdKeys.KEY_AD_TYPE, String.valueOf(context.adType));
        params.put(AdKeys.KEY_ADCOUNT, String.valueOf(context.requestCount));
        params.put(AdKeys.KEY_REQUESTTIME, String.valueOf(context.requestTime));
        // The context's ecpm is reported under the ecpm level key.
        params.put(AdKeys.KEY_ECPM_LEVEL, String.valueOf(context.ecpm));
        return params;
    }

    private static void report(String event, Map<String, String> params) {
        // Read on every report, so a reporter set on ShadowCore after startup is still used.
        com.fenvenex.shadow.mediation.api.Reporter reporter = ShadowCore.get().getReporter();
        if (reporter != null) {
            reporter.report(event, params);
        }
    }
}

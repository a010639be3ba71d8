/*
 * Fills placeholders in a list of tracking URLs and sends each non-empty one as a TrackingRequest.
 * "__CLICK_ID__" is replaced by the click id when one is set, and then every "$TS" by the current
 * time in milliseconds.
 */
package android.support.shadow.report2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TrackingUrlSender {
    public static String START_DOWNLOAD = "start_download";
    public static String FINISH_DOWNLOAD = "finish_download";
    public static String START_INSTALL = "start_install";
    public static String FINISH_INSTALL = "finish_install";
    public static String ACTIVE = "active";
    private String clickId;
    private List<String> urls;

    public TrackingUrlSender(String clickId, List<String> urls) {
        this.clickId = clickId;
        this.urls = urls;
    }

    public void send() {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        List<String> actual;
        // With no click id, the placeholder stays in place and the caller's list is used without
        // copying.
        if (TextUtils.isEmpty(clickId)) {
            actual = urls;
        } else {
            actual = new ArrayList<>(urls.size());
            for (String url : urls) {
                actual.add(url.replace("__CLICK_ID__", clickId));
            }
        }
        sendWithTimestamp(actual);
    }

    private static void sendWithTimestamp(List<String> trackingUrls) {
        if (trackingUrls == null || trackingUrls.isEmpty()) {
            return;
        }

        final List<String> urls = new ArrayList<String>();
        for (String url : trackingUrls) {
            // The pattern escapes $ because replaceAll takes a regular expression; the time is
            // read again for each URL, so the values in one batch can differ.
            url = url.replaceAll("\\$TS", "" + System.currentTimeMillis());
            urls.add(url);
        }
        sendAll(urls);
    }

    private static void sendAll(List<String> urls) {
        if (urls == null || urls.size() <= 0) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            new TrackingRequest(url).send();
        }
    }
}

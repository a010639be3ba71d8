/*
 * Helpers shared by the ad tests. await pumps the main looper until a condition holds. reports and
 * count read back what the backend at ApiUrls.SERVER kept for a path. dspAd builds a DSP answer
 * whose every URL points at that same server, so its reports can be counted. The tests trigger an
 * ad action, then await a count reaching the expected value.
 */
package android.support.shadow;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.peltebex.luckycat.common.net.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the ad tests share: running the main looper until something happened, the reports the
 * backend stand-in kept, and DSP ads built on the server setting.
 */
public final class AdTests {

    private AdTests() {
    }

    /**
     * Runs the main looper, its clock moving 10 ms each 20 ms, until the condition holds (ten
     * seconds at most).
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, while the looper's clock moves only 10 ms per round.
        // The 20 ms sleep lets work on other threads progress between rounds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
    }

    /**
     * The parameters of the reports the backend kept for the path, oldest first.
     */
    public static List<JSONObject> reports(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.SERVER + "/backend/reports?path="
                    + URLEncoder.encode(path, "UTF-8")).openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            JSONArray array = new JSONArray(body.toString("UTF-8"));
            List<JSONObject> reports = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                reports.add(array.getJSONObject(i));
            }
            return reports;
        } catch (Exception e) {
            // Any network or parsing failure is rethrown as an AssertionError, so callers fail the
            // test without having to declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * How many kept reports of the path have the parameter value.
     */
    public static int count(String path, String key, String value) {
        int n = 0;
        for (JSONObject report : reports(path)) {
            // optString returns an empty string for a missing key, so a report without the key
            // never matches a non-empty value.
            if (value.equals(report.optString(key))) {
                n++;
            }
        }
        return n;
    }

    /**
     * A DSP answer (as /appnative/appcache gives it) with one ad of the id; a download ad when
     * download is true.
     */
    public static String dspAd(String id, boolean download) {
        // Each monitor list holds one URL on the same server, tagged with the id, so count(path,
        // "id", id) can tell ads apart. For example, dspAd("dl1", true) also adds /ad/apk/dl1.apk
        // and the package com.example.dl1.
        String server = ApiUrls.SERVER;
        return "{\"stat\":\"1\",\"data\":[{\"topic\":\"Ad " + id + "\",\"isadv\":\"1\",\"isdsp\":\"1\","
                + "\"adv_id\":\"" + id + "\",\"url\":\"" + server + "/ad/landing/" + id + "\","
                + "\"lbimg\":[{\"src\":\"" + server + "/images/ad/" + id + ".png\",\"imgwidth\":690,\"imgheight\":388}],"
                + "\"showrep\":[\"" + server + "/ad/report/show?id=" + id + "\"],"
                + "\"inviewrep\":[\"" + server + "/ad/report/inview?id=" + id + "\"],"
                + "\"clickrep\":[\"" + server + "/ad/report/click?id=" + id + "\"],"
                + "\"downloadrep\":[\"" + server + "/ad/report/download?id=" + id + "\"]"
                + (download ? ",\"isdownload\":\"1\",\"downloadurl\":\"" + server + "/ad/apk/" + id + ".apk\","
                + "\"packagename\":\"com.example." + id + "\"" : "") + "}]}";
    }
}

/*
 * Triggers statistics in the app and reads back, through /backend/reports, what the server kept
 * for each path. Counts taken before and after make earlier posts to the same server irrelevant.
 * While polling, the main looper is idled by hand so work the app posts to the main thread runs,
 * and real sleeps give network calls time to finish.
 */
package com.peltebex.luckycat.business.statics;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.peltebex.luckycat.business.statics.db.PageOnlineLogStore;
import com.peltebex.luckycat.business.statics.events.EventTracker;
import com.peltebex.luckycat.business.statics.report.StatsUploader;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.common.util.AppVersionHelper;
import com.peltebex.luckycat.common.util.CatPreferences;
import com.peltebex.luckycat.global.HostApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The statistics reach the server: events as activity entries with the common parameters, page
 * times in batches of ten that then leave the local store, and the install once a version.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class StatisticsBackendTest {

    /** What the backend stand-in kept of the statistics posts to a path. */
    private static JSONArray reports(String path) throws Exception {
        // Uses the same ApiUrls.SERVER base the app posts to, with the path as a query parameter.
        Request request = new Request.Builder().url(ApiUrls.SERVER + "/backend/reports?path=" + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is a JSON array of the kept posts; the tests treat the last element as the
            // newest.
            return new JSONArray(response.body().string());
        }
    }

    /** Runs the main looper until the path has more than before kept, for at most ten seconds. */
    private static JSONArray awaitReports(String path, int before) throws Exception {
        JSONArray kept = reports(path);
        // 500 rounds of 20 ms sleep make the ten seconds. The loop stops once the count passes
        // before; at timeout it returns what it has, so the caller's assertion shows the count.
        for (int i = 0; i < 500 && kept.length() <= before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            kept = reports(path);
        }
        return kept;
    }

    private static void idleFor(long millis) throws InterruptedException {
        // Only the sleep time is counted, so idling and the HTTP-free overhead make the real wait
        // somewhat longer.
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void anEventGoesUpAsAnActivityEntry() throws Exception {
        String path = "/api/stats/activity-entry";
        // Counted first, so posts left by earlier tests do not change the result.
        int before = reports(path).length();
        EventTracker.onEvent("mop_10020", "login", "click");
        JSONArray kept = awaitReports(path, before);
        // Exactly one more, so the event must not be posted twice.
        assertEquals(before + 1, kept.length());
        JSONObject entry = kept.getJSONObject(kept.length() - 1);
        assertEquals("mop_10020", entry.getString("actentryid"));
        assertEquals("login", entry.getString("subactid"));
        // The missing material id arrives as the string "null".
        assertEquals("null", entry.getString("materialid"));
        assertEquals("click", entry.getString("type"));
        assertEquals("Android", entry.getString("os"));
    }

    @Test
    public void pageTimesGoUpTenAtATimeAndLeaveTheStore() throws Exception {
        String path = "/api/stats/extra-params";
        Application app = RuntimeEnvironment.getApplication();
        PageOnlineLogStore store = PageOnlineLogStore.getInstance(app);
        // Empties the store, so the batch below starts at page0.
        store.removeOldest(store.getCount());
        int before = reports(path).length();
        for (int i = 0; i < 9; i++) {
            // Nine events, one short of a batch of ten.
            StatsUploader.saveStatEvent("page" + i, null, 1500 + i);
        }
        // Rows may land after saveStatEvent returns, so this waits up to about two seconds for all
        // nine.
        for (int i = 0; i < 100 && store.getCount() < 9; i++) {
            Thread.sleep(20);
        }
        idleFor(300);
        // After idling, the nine rows are still in the store and nothing has been posted.
        assertEquals(9, store.getCount());
        assertEquals(before, reports(path).length());

        // The tenth event completes the batch and causes one post of all ten.
        StatsUploader.saveStatEvent("page9", "tag", 1509);
        JSONArray kept = awaitReports(path, before);
        assertEquals(before + 1, kept.length());
        // The params field is a JSON array inside a string. Each entry's object is the name, tag
        // and time joined by tabs, with a null tag written as "null".
        JSONArray batch = new JSONArray(kept.getJSONObject(kept.length() - 1).getString("params"));
        assertEquals(10, batch.length());
        assertEquals("page0\tnull\t1500", batch.getJSONObject(0).getString("object"));
        assertEquals("page9\ttag\t1509", batch.getJSONObject(9).getString("object"));
        // Rows leave the store only after the post, so this waits up to about five seconds for the
        // store to empty.
        for (int i = 0; i < 250 && store.getCount() > 0; i++) {
            idleFor(20);
        }
        assertEquals(0, store.getCount());
    }

    @Test
    public void theInstallIsReportedOnceAVersion() throws Exception {
        String path = "/api/stats/install";
        Application app = RuntimeEnvironment.getApplication();
        int before = reports(path).length();
        // The first save for this version posts one install report, with isupdate 0.
        AppVersionHelper.saveVersionInfo(app);
        JSONArray kept = awaitReports(path, before);
        assertEquals(before + 1, kept.length());
        JSONObject install = kept.getJSONObject(kept.length() - 1);
        assertEquals("0", install.getString("isupdate"));
        assertTrue(install.getString("installbatchid").length() > 0);
        // Waits up to about two seconds for the install-state flag, then the second save below
        // must post nothing.
        for (int i = 0; i < 100 && !CatPreferences.getBoolean(app, CatPreferences.appStaticsInstallState, false); i++) {
            idleFor(20);
        }
        assertTrue(CatPreferences.getBoolean(app, CatPreferences.appStaticsInstallState, false));

        AppVersionHelper.saveVersionInfo(app);
        // Half a second of idling gives any second post time to arrive before the count is checked
        // again.
        idleFor(500);
        assertEquals(before + 1, reports(path).length());
    }
}

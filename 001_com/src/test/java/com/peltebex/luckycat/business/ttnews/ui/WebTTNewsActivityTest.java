/*
 * Checks two things in the news reader. Leaving an article after more than 1.1 s posts a stay
 * report that the test finds on the server by group id. A non-web link makes the reader finish
 * without loading anything. The reader is built directly with Robolectric so the test holds its
 * controller, and the reports are read over HTTP from the server named by the luckycat.server
 * property.
 */
package com.peltebex.luckycat.business.ttnews.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.peltebex.luckycat.HostRunner;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltebex.luckycat.business.mine.TestAccounts;
import com.peltebex.luckycat.business.web.common.ui.WebPagesTest;
import com.peltebex.luckycat.common.cache.PositionCache;
import com.peltebex.luckycat.common.event.listener.LifecycleCallback;
import com.peltebex.luckycat.common.util.IntentNavigator;
import com.peltebex.luckycat.common.net.ApiUrls;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The news reader in limited mode reports to the news partner how long the article was read when
 * the reader leaves it.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WebTTNewsActivityTest {

    /**
     * Reads what the server kept for a path. The \A delimiter makes the scanner return the whole
     * body as one token.
     */
    private static JsonArray reports(String path) throws Exception {
        URL url = new URL(System.getProperty("luckycat.server") + "/backend/reports?path=" + path);
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonArray();
        }
    }

    @Test
    public void leavingTheReaderReportsTheTimeRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The last argument is the article's partner data. group_id g42 is what the test looks up
        // later, and category and from_gid are expected back unchanged.
        IntentNavigator.openWebTTNews(app, "news", ApiUrls.HOST_H5_CAT + "news.html?id=7", "", true,
                "{\"p_type\":\"2\",\"group_id\":\"g42\",\"category\":\"news_hot\",\"from_gid\":\"g1\"}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Built directly instead of through ProgramScreen, so the test holds the controller and
        // can pause it.
        ActivityController<WebTTNewsActivity> reader = Robolectric.buildActivity(WebTTNewsActivity.class, intent).setup();

        // A real sleep, because the reported stay_time must reach at least 1100 ms.
        Thread.sleep(1100);
        // Pausing is the leave that causes the stay report.
        reader.pause();

        JsonObject stay = null;
        // Up to 100 rounds of idling plus a 50 ms sleep. Reports for other group ids are skipped;
        // if several match, the last one wins.
        for (int i = 0; i < 100 && stay == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JsonArray kept = reports("/user/action/log/stay/v1/");
            for (int j = 0; j < kept.size(); j++) {
                JsonObject report = kept.get(j).getAsJsonObject();
                if ("g42".equals(report.get("group_id").getAsString())) {
                    stay = report;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(stay);
        // stay_time arrives as a string and is parsed as a number of milliseconds.
        assertTrue(Long.parseLong(stay.get("stay_time").getAsString()) >= 1100);
        assertEquals("news_hot", stay.get("category").getAsString());
        assertEquals("g1", stay.get("from_gid").getAsString());
    }

    @Test
    public void aLinkThatIsNotAWebPageIsHandedOnAndNotLoaded() throws Exception {
        TestAccounts.agreeOnFirstRun();
        Application app = RuntimeEnvironment.getApplication();
        // A market: link, which is not an http or https page.
        Intent intent = new Intent(app, WebTTNewsActivity.class)
                .putExtra(WebTTNewsActivity.EXTRA_URL, "market://details?id=com.peltebex.luckycat");
        WebTTNewsActivity reader = Robolectric.buildActivity(WebTTNewsActivity.class, intent).setup().get();
        // The reader finishes during setup after handing the link on.
        assertTrue(reader.isFinishing());
        // The reader loads its page once PositionCache fires; wait until it has fired.
        final AtomicBoolean fired = new AtomicBoolean();
        // onExecute unregisters the callback itself, so it runs only once.
        PositionCache.getInstance().register(new LifecycleCallback() {
            @Override
            public void onExecute() {
                PositionCache.getInstance().unregister(this);
                fired.set(true);
            }
        });
        // After PositionCache fires, one more idle runs any load the reader posted, so an empty
        // loaded URL means the link never reached the web view.
        TestAccounts.until(fired::get);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", WebPagesTest.loadedUrl(reader));
    }
}

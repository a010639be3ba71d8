/*
 * Checks two wake-up paths with Robolectric against the luckycat test server. The first test
 * creates GtPushActivity and follows the activity it starts into STPushActivity, then polls the
 * server for the wake-up report and checks the notification. The second test sets an app id in the
 * manifest meta-data and starts QtsBaseService, then expects a config report and a feedback report
 * that share one cid. Both tests read reports through awaitReport, which polls the server's
 * /backend/reports endpoint.
 */
package com.valnozo.sdk;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltebex.luckycat.global.HostApplication;

import com.my.sdk.stpush.STPushManager;
import com.my.sdk.stpush.business.STPushActivity;
import com.valnozo.sdk.config.GuardConsts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

/**
 * A wake-up by another push channel: the screen closes at once, starts the push SDK's wake-up
 * screen (which reports the wake-up) and shows the message it came with; the wake-up SDK reports
 * wake-ups once it has its app id.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WakeUpTest {

    @Test
    public void aWakeUpStartsPushAndShowsItsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the static flag so the activity is created with the SDK counted as not
        // initialised, whatever an earlier test left in it.
        GuardConsts.isSDKInit = false;
        // The title and content in this JSON are the values that the notification is expected to
        // show further down.
        Intent intent = new Intent(app, GtPushActivity.class).putExtra("msg", "{\"title\":\"Hi\",\"content\":\"Come back\"}");

        // create() runs only onCreate, so the activity must call finish inside onCreate for the
        // check below to pass.
        ActivityController<GtPushActivity> wake = Robolectric.buildActivity(GtPushActivity.class, intent).create();

        assertTrue(wake.get().isFinishing());
        // Takes the oldest intent recorded by the shadow application and removes it from the
        // queue, which makes it the first activity GtPushActivity started.
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(STPushActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("1", push.getStringExtra("wake_by_gt"));
        assertTrue(GuardConsts.isWakeByGt);
        // Runs the pushed intent through STPushActivity, which must also finish at once; the
        // wake-up report awaited next is expected as a result.
        assertTrue(Robolectric.buildActivity(STPushActivity.class, push).create().get().isFinishing());
        JsonObject reported = awaitReport("/stpush/wakeup");
        assertEquals(STPushManager.getInstance().getClientid(app), reported.get("cid").getAsString());
        assertEquals("1", reported.get("wake_by_gt").getAsString());

        // Runs main-looper tasks due within 300 ms of simulated time, so a notification posted
        // with a delay is shown before the check; without it get(0) would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Hi", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aWakeUpIsReportedOnceTheSdkHasItsAppId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes the app id into the package info served by the shadow package manager, so the
        // service reads "qts-app" from its meta-data.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("GETUI_APPID", "qts-app");

        // Calls onStartCommand with flags 0 and start id 1 after create(), in the same order the
        // system uses.
        Robolectric.buildService(QtsBaseService.class, new Intent(app, QtsBaseService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        JsonObject config = awaitReport("/guard/config");
        assertEquals("qts-app", config.get("appid").getAsString());
        JsonObject wakeUp = awaitReport("/guard/feedback");
        assertEquals("90005", wakeUp.get("code").getAsString());
        // Both reports must carry the same client id, so they come from one registration.
        assertEquals(config.get("cid").getAsString(), wakeUp.get("cid").getAsString());
    }

    /**
     * Polls up to 100 times with a 100 ms sleep after each empty answer, about 10 s in all. It
     * returns the last entry of the JSON array, and throws an AssertionError when nothing arrives.
     * The "\A" delimiter makes next() read the whole response body as one token.
     */
    private static JsonObject awaitReport(String path) throws Exception {
        for (int i = 0; i < 100; i++) {
            URL url = new URL(System.getProperty("luckycat.server") + "/backend/reports?path=" + path);
            try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
                JsonArray kept = JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonArray();
                if (kept.size() > 0) {
                    return kept.get(kept.size() - 1).getAsJsonObject();
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("nothing reported to " + path);
    }
}

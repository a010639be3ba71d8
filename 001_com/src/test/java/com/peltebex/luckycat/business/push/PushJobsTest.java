/*
 * Drives the push flows end to end against a backend whose base address comes from the
 * luckycat.server system property. Each test feeds the push SDK an event and forwards the service
 * starts the SDK queued to STPushIntentService through handOnEvents. It then pumps the main looper
 * with runUntil and polls the backend's report list through awaitReport until the expected request
 * appears. syncPushState runs before init in startPush and again in stopPush, around every test.
 * Notifications are found by title in the shadow NotificationManager, and their content and delete
 * intents are replayed as the click and cancel activities.
 */
package com.peltebex.luckycat.business.push;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyralin.components.push.business.STPushIntentService;
import com.cyralin.components.push.business.ui.StPushCancelActivity;
import com.cyralin.components.push.business.ui.StPushClickActivity;
import com.cyralin.components.push.core.PushManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melrivik.core.common.base.bean.enumparams.EventEnum;
import com.melrivik.core.common.dispatch.ActivityHandlerRegistry;
import com.my.sdk.stpush.STPushManager;
import com.my.sdk.stpush.open.message.STPenetrateMessage;
import com.peltebex.luckycat.business.banner_push.AppReadyNotifier;
import com.peltebex.luckycat.business.health.ui.HealthDrinkWaterActivity;
import com.peltebex.luckycat.business.manager.UserManager;
import com.peltebex.luckycat.common.bean.User;
import com.peltebex.luckycat.global.HostApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The push jobs as the program joins them: the start (SdkBootstrap's PushHelper.init) binds the
 * device as alias; a pass-through message becomes a notification and is reported shown; its click
 * is reported and routes its jump; its dismissal reports nothing; the crowd tags go to push once a
 * day. The push SDK hands its events to the app's intent service the way it does on a phone.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class PushJobsTest {

    /**
     * Set in startPush before every test; SDK calls, system service lookups and shadow queries all
     * go through this application.
     */
    private Application app;

    /** Something to wait for. */
    private interface Condition {
        /**
         * Polled once per round by runUntil; an exception thrown here ends the wait and fails the
         * test.
         */
        boolean met() throws Exception;
    }

    @Before
    public void startPush() {
        app = RuntimeEnvironment.getApplication();
        // The sync comes first so that init starts from the state it leaves, the same state
        // stopPush leaves after the previous test.
        PushHelper.getInstance().syncPushState();
        PushHelper.getInstance().init(app, "luckycat", false);
    }

    @After
    public void stopPush() {
        PushHelper.getInstance().syncPushState();
    }

    /** Runs the main thread (the network answers meanwhile) until the condition holds or 10 s pass. */
    private static boolean runUntil(Condition condition) throws Exception {
        // 200 rounds of idle plus a 50 ms sleep give the 10 s bound. The sleep lets network
        // threads deliver results, which the next idle then runs. A timeout returns false rather
        // than failing, so callers assert on their own.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Runs the app's intent service with every event the push SDK handed it so far. */
    private void handOnEvents() {
        // Drains every queued started service, not only push ones. Intents for other services are
        // consumed and dropped, so later getNextStartedService calls will not see them.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            if (STPushIntentService.class.getName().equals(next.getComponent().getClassName())) {
                // Each intent gets a fresh service instance, which is created and then given one
                // start command with start id 1.
                Robolectric.buildService(STPushIntentService.class, next).create().startCommand(0, 1);
            }
        }
    }

    private static JsonArray reports(String path) throws Exception {
        // Reads the backend's list of received requests for this path; the luckycat.server
        // property must hold a full base URL.
        URL url = new URL(System.getProperty("luckycat.server") + "/backend/reports?path=" + path);
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes next() return the whole body as one token, and that body must
            // be a JSON array.
            return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonArray();
        }
    }

    /** The newest report of path that holds every key = value pair given, or null. */
    private static JsonObject report(String path, String... pairs) throws Exception {
        // Overwritten on every match, so the last matching entry in the server's list is the one
        // returned.
        JsonObject found = null;
        for (JsonElement kept : reports(path)) {
            JsonObject report = kept.getAsJsonObject();
            boolean matches = true;
            // pairs alternate key and value, so an odd count throws on the last key. Values
            // compare through getAsString, so a numeric field 1 matches "1". With no pairs, every
            // report matches.
            for (int i = 0; i < pairs.length; i += 2) {
                matches &= report.has(pairs[i]) && pairs[i + 1].equals(report.get(pairs[i]).getAsString());
            }
            if (matches) {
                found = report;
            }
        }
        return found;
    }

    /** Lets the program run until the server has a report of path with the key = value pairs. */
    private JsonObject awaitReport(final String path, final String... pairs) throws Exception {
        // The boolean from the wait is ignored; the lookup below is repeated so a timeout ends in
        // an assertion that names the path and pairs.
        runUntil(new Condition() {
            @Override
            public boolean met() throws Exception {
                return report(path, pairs) != null;
            }
        });
        JsonObject report = report(path, pairs);
        assertNotNull("no report to " + path + " with " + java.util.Arrays.toString(pairs), report);
        return report;
    }

    /** Hands a pass-through message to push and waits for its notification. */
    private Notification showMessage(final String title, String symbolId) throws Exception {
        // Only the title varies, and it is pasted in unescaped, so it must not contain quotes; the
        // image is served by the same backend.
        String payload = "{\"open_type\":\"9\",\"title\":\"" + title + "\",\"desc\":\"Time for a glass\","
                + "\"img\":\"" + System.getProperty("luckycat.server") + "/images/push/drink.png\"}";
        // Delivery only queues the SDK's intent to the app service, because the shadow application
        // records service starts without running them, so handOnEvents must follow.
        assertTrue(STPushManager.getInstance().deliverPenetrateMsg(app, new STPenetrateMessage(payload, symbolId, false, 0)));
        handOnEvents();
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array lets the anonymous Condition store its match; if several
        // notifications share the title, the last one wins.
        final Notification[] shown = new Notification[1];
        runUntil(new Condition() {
            @Override
            public boolean met() {
                for (Notification notification : shadowOf(manager).getAllNotifications()) {
                    if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                        shown[0] = notification;
                    }
                }
                return shown[0] != null;
            }
        });
        assertNotNull("no notification " + title, shown[0]);
        return shown[0];
    }

    @Test
    public void theClientIdBindsTheDeviceAsAlias() throws Exception {
        // Registration queues SDK events for the service; handOnEvents runs them so the bind
        // request reaches the backend.
        STPushManager.getInstance().registerPushIntentService(app, STPushIntentService.class);
        handOnEvents();

        // The bind must carry the SDK's client id as cid and PushManager's device id as alias.
        awaitReport("/stpush/alias/bind", "cid", STPushManager.getInstance().getClientid(app),
                "alias", PushManager.getInstance().getDeviceId());
    }

    @Test
    public void aPassThroughMessageIsShownAndReported() throws Exception {
        Notification notification = showMessage("Drink water", "sym-show");

        assertEquals("Time for a glass", notification.extras.getString(Notification.EXTRA_TEXT));
        // Type 1 is the report expected for a shown message; the click test expects type 2 for its
        // own symbol.
        awaitReport("/stpush/report", "symbolId", "sym-show", "type", "1");
    }

    @Test
    public void aClickIsReportedAndOpensItsPageOnceTheAppIsReady() throws Exception {
        Notification notification = showMessage("Drink now", "sym-click");

        // Replays the notification's content PendingIntent as StPushClickActivity, the way a tap
        // would start it.
        StPushClickActivity click = Robolectric.buildActivity(StPushClickActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();

        awaitReport("/stpush/report", "symbolId", "sym-click", "type", "2");
        // The main screen reports the app ready when it resumes (MainActivity.onResume).
        ActivityHandlerRegistry.getInstance().destroyOne(click, AppReadyNotifier.getInstance().getCurrentActivityName());
        // The wait comes after the registry call, since the jump is only expected once the app
        // counts as ready. Each poll consumes one started activity, so earlier starts are passed
        // over until HealthDrinkWaterActivity appears.
        assertTrue(runUntil(new Condition() {
            @Override
            public boolean met() {
                Intent opened = shadowOf(app).getNextStartedActivity();
                return opened != null && HealthDrinkWaterActivity.class.getName().equals(opened.getComponent().getClassName());
            }
        }));
    }

    @Test
    public void aDismissedNotificationIsNotReportedAsClicked() throws Exception {
        Notification notification = showMessage("Drink later", "sym-dismiss");

        // Replays the delete PendingIntent, which is what the system fires when the notification
        // is swiped away.
        StPushCancelActivity cancel = Robolectric.buildActivity(StPushCancelActivity.class,
                shadowOf(notification.deleteIntent).getSavedIntent()).setup().get();

        // The cancel activity finishes itself during setup and shows nothing.
        assertTrue(cancel.isFinishing());
        // The shown report is awaited first so the absence check for a type 2 report is not made
        // before this message has reached the server at all.
        awaitReport("/stpush/report", "symbolId", "sym-dismiss", "type", "1");
        assertNull(report("/stpush/report", "symbolId", "sym-dismiss", "type", "2"));
    }

    @Test
    public void theCrowdTagsGoToPushOnceADay() throws Exception {
        User user = new User();
        user.setId("push-tags-user");
        user.setCreateTime("2020-01-01 08:00:00");
        UserManager.getInstance().login(user, EventEnum.LOGIN_SUCCESS);
        assertTrue(UserManager.getInstance().isLoggedIn());
        String clientId = STPushManager.getInstance().getClientid(app);
        // Called before the launches; the first onAppLaunch below is then expected to upload the
        // tags.
        PushTagManager.getInstance().onVersionChanged(app);

        PushTagManager.getInstance().onAppLaunch(app);
        awaitReport("/stpush/tags", "cid", clientId, "tags", "old_user,visitor");

        // The count after the first upload is the baseline. A second launch on the same day must
        // add nothing, which is checked after a fixed 1 s because there is no report to wait for.
        int sent = reports("/stpush/tags").size();
        PushTagManager.getInstance().onAppLaunch(app);
        Thread.sleep(1000);
        assertEquals(sent, reports("/stpush/tags").size());
    }
}

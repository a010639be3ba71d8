/*
 * Drives the step service end to end. A count is saved first; StepServiceManager.start must then
 * start WalkService, and the service built from that very intent shows the saved count in the
 * title of its foreground notification. A later reportStep must update the same notification under
 * NOTIFICATION_ID. Finally, rewriting the stored day in the walk_service preferences must make
 * getSavedStep read 0.
 */
package com.peltebex.luckycat.business.walk.service;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.peltebex.luckycat.global.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The step service: started at launch, it shows today's saved steps and then follows the count; a
 * step saved on another day does not carry over.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class WalkServiceTest {

    @Test
    public void theNotificationShowsTodaysStepsAndFollowsTheCount() {
        Application app = RuntimeEnvironment.getApplication();
        // The count is saved before the service exists, so the first notification can only take
        // 1234 from storage.
        WalkService.saveStep(app, 1234);

        StepServiceManager.getInstance().start();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WalkService.class.getName(), started.getComponent().getClassName());
        // The service is built from the captured intent, so it receives exactly what the manager
        // sent. startCommand(0, 1) passes flags 0 and start id 1.
        WalkService service = Robolectric.buildService(WalkService.class, started).create().startCommand(0, 1).get();
        assertEquals("今日 1234 步", title(shadowOf(service).getLastForegroundNotification()));

        WalkService.reportStep(app, 1300);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read from the NotificationManager under the service's id, which
        // shows that the report replaced the foreground notification rather than adding a second
        // one.
        assertEquals("今日 1300 步", title(shadowOf(manager).getNotification(WalkService.NOTIFICATION_ID)));

        // A stored day far in the past makes the saved count belong to another day, so it reads as
        // 0.
        app.getSharedPreferences("walk_service", Context.MODE_PRIVATE).edit().putString("day", "20000101").apply();
        assertEquals(0, WalkService.getSavedStep(app));
        service.onDestroy();
    }

    private static String title(Notification notification) {
        // A notification without a title would throw a NullPointerException here instead of
        // failing the comparison.
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }
}

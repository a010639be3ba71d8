/*
 * Sets the notification flag in the shadow NotificationManager, reads it back through
 * NotificationSwitch's isPushOpen and isPushEnabled, and checks the settings intent that enable
 * starts. The test runs on a plain Application instead of HostApplication, so the app's own
 * startup code does not run.
 */
package com.peltebex.luckycat.business.manager;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The push switch the H5 pages and the water reminder read: it follows the system's notification
 * setting, and turning it on sends the user to this app's notification settings.
 */
@RunWith(HostRunner.class)
@Config(application = android.app.Application.class)
public class NotificationSwitchTest {

    @Test
    public void followsTheSystemSettingAndOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications off in the system, isPushOpen answers false.
        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(NotificationSwitch.isPushOpen(app));

        // enable starts ACTION_APP_NOTIFICATION_SETTINGS with this package in EXTRA_APP_PACKAGE,
        // so the settings page opens on this app.
        NotificationSwitch.enable(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(app.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        shadowOf(manager).setNotificationsEnabled(true);
        assertTrue(NotificationSwitch.isPushEnabled(app));
        // A null context gives false instead of an exception.
        assertFalse(NotificationSwitch.isEnabled(null));
    }
}

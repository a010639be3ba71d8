/*
 * Runs DeviceInfo's collectors end to end in a single test. It resets their singletons, starts
 * them, sends a sticky battery broadcast and opens an activity. It then checks the battery
 * getters, the device report and the event log. After stop it sends another battery level and
 * checks that the stored value stays the same. The battery helper idles the main looper after
 * sending, so registered receivers have the broadcast before the caller reads.
 */
package com.cyralin.device;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.peltebex.luckycat.global.HostApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.cyralin.device.activity.ActivityTracker;
import com.cyralin.device.battery.BatteryMonitor;

/**
 * The device collectors follow the device only between start2 and stop, log what the user
 * opens, and give it all in one report.
 */
@RunWith(HostRunner.class)
@Config(application = HostApplication.class)
public class DeviceInfoTest {

    private static void battery(Application app, int level) {
        // Status is charging, which reads back as 2. The temperature is in tenths of a degree, so
        // 365 is expected back as 36.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 365));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void collectorsFollowTheDeviceWhileStartedAndReportIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One millisecond back, so an event logged in the same millisecond as this line is still
        // later than since.
        long since = System.currentTimeMillis() - 1;
        // The collectors are singletons: one the application started in an earlier test of this
        // JVM follows that test's application, so each starts afresh here.
        DeviceInfo.stop();
        // Clearing the static instance fields makes the next init build new collectors for this
        // application.
        ReflectionHelpers.setStaticField(ActivityTracker.class, "instance", null);
        ReflectionHelpers.setStaticField(BatteryMonitor.class, "instance", null);
        DeviceInfo.init(app, DeviceInfo.FLAG_ALL);
        DeviceInfo.start2();
        battery(app, 57);
        // Opening a plain Activity should show up in the report's activities entry, ending in
        // |Activity, and as an activity_show event.
        Robolectric.buildActivity(Activity.class).setup();

        assertEquals("57", DeviceInfo.getBatteryLevel());
        assertEquals("2", DeviceInfo.getBatteryStatus());
        assertEquals("36", DeviceInfo.getBatteryTemperature());
        DeviceReport report = DeviceInfo.getDeviceReport(app);
        assertEquals("57", report.get("battery"));
        assertTrue(report.get("activities"), report.get("activities").endsWith("|Activity"));

        JSONArray events = new JSONObject(DeviceInfo.getEventsJsonSince(since)).getJSONArray("events");
        boolean shown = false;
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            shown |= "activity_show".equals(event.getString("type")) && "Activity".equals(event.getString("detail"));
        }
        assertTrue(events.toString(), shown);
        // A since a minute in the future matches no events, and the result is then the text null
        // rather than an empty list.
        assertEquals("null", DeviceInfo.getEventsJsonSince(System.currentTimeMillis() + 60000L));

        DeviceInfo.stop();
        // Sent after stop, so the level must stay at 57 and not follow to 10.
        battery(app, 10);
        assertEquals("57", DeviceInfo.getBatteryLevel());
    }
}

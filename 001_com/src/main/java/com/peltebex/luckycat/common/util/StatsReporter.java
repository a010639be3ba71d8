/*
 * Ties the com.cyralin.device collectors to the app's lifecycle through one singleton. init must
 * run first, and DeviceInfo.buildNetParams also calls it. onResume and onPause then start and stop
 * the reading. reportNow merges the collectors' report with the events since the last acknowledged
 * report and sends them through StatReporter. The time of the last successful send is kept in
 * CatPreferences, so the next report picks up from it, even after a restart.
 */
package com.peltebex.luckycat.common.util;

import android.content.Context;

import com.cyralin.device.DeviceInfo;
import com.cyralin.device.DeviceReport;
import com.gx.easttv.core_framework.common.net.callback.ResponseCallback;
import com.peltebex.luckycat.business.statics.report2.StatReporter;
import com.peltebex.luckycat.serverbean.ServerStateAndMsg;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Runs the device collectors with the app: they start with it, read while it is in the
 * foreground, and their report (device state and the events since the last report) is sent on
 * demand.
 */
public class StatsReporter {
    private static final String LAST_REPORT_KEY = CatPreferences.keyPrefix + "last_device_report_time";
    private static final StatsReporter INSTANCE = new StatsReporter();
    /**
     * Also serves as the "already set up" flag: a non-null value means init has run and later
     * calls return at once.
     */
    private Context context;

    private StatsReporter() {
    }

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Sets up every collector, once.
     */
    public synchronized void init(Context context) {
        if (this.context != null || context == null) {
            return;
        }
        // The application context is kept so that the singleton never holds an activity.
        this.context = context.getApplicationContext();
        DeviceInfo.init(this.context, DeviceInfo.FLAG_ALL);
    }

    /**
     * The app came to the foreground: the collectors start reading.
     */
    public void onResume() {
        DeviceInfo.start2();
    }

    /**
     * The app went to the background: the events are kept and the collectors stop.
     */
    public void onPause() {
        DeviceInfo.flushEvents();
        DeviceInfo.stop();
    }

    /**
     * Sends the device report with the events since the last report that got through.
     */
    public void reportNow() {
        // Copied to a final local so that the response callback can use it.
        final Context appContext = context;
        if (appContext == null) {
            return;
        }
        DeviceReport report = DeviceInfo.getDeviceReport(appContext);
        if (report == null) {
            return;
        }
        // With no stored time, parsing fails and gives 0, so the first report asks for all events.
        long lastReport = parseLong(CatPreferences.getString(appContext, LAST_REPORT_KEY));
        // Taken before the send, this is the value stored on success, so the next report starts
        // from the moment this one was built.
        final long now = System.currentTimeMillis();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : report.toMap().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        params.put("events", DeviceInfo.getEventsJsonSince(lastReport));
        StatReporter.getInstance().reportParams(params, new ResponseCallback<ServerStateAndMsg, String>() {
            @Override
            public void onSuccess(String key, ServerStateAndMsg data, Response response) {
                // Only a successful response moves the mark; after a failure, the same events are
                // included again next time.
                CatPreferences.putString(appContext, LAST_REPORT_KEY, String.valueOf(now));
            }
        });
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

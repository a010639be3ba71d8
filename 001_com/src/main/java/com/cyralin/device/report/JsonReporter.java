package com.cyralin.device.report;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device event log: the collectors add timed events (activities shown and hidden, network
 * changes); flush keeps them in the app's settings, so they outlive the process. At most
 * MAX_EVENTS are kept, the oldest going first.
 */
public class JsonReporter {
    static final int MAX_EVENTS = 100;
    private static final String PREFS_NAME = "cyralin_device_events";
    private static final String EVENTS_KEY = "events";
    private static JsonReporter instance;

    private final SharedPreferences prefs;
    private JSONArray events;

    private JsonReporter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        try {
            events = new JSONArray(prefs.getString(EVENTS_KEY, "[]"));
        } catch (JSONException e) {
            events = new JSONArray();
        }
    }

    public static synchronized JsonReporter getInstance(Context context) {
        if (instance == null) {
            instance = new JsonReporter(context);
        }
        return instance;
    }

    /**
     * Adds an event of the given type, with its detail and the current time.
     */
    public synchronized void addEvent(String type, String detail) {
        JSONObject event = new JSONObject();
        try {
            event.put("time", System.currentTimeMillis());
            event.put("type", type);
            event.put("detail", detail == null ? "null" : detail);
        } catch (JSONException e) {
            return;
        }
        if (events.length() >= MAX_EVENTS) {
            JSONArray kept = new JSONArray();
            for (int i = events.length() - MAX_EVENTS + 1; i < events.length(); i++) {
                kept.put(events.opt(i));
            }
            events = kept;
        }
        events.put(event);
    }

    /**
     * Writes the events to the settings.
     */
    public synchronized void flush() {
        prefs.edit().putString(EVENTS_KEY, events.toString()).apply();
    }

    /**
     * Every kept event, as {"events": [...]}; null when there is none.
     */
    public synchronized JSONObject getEvents() {
        return getEventsSince(Long.MIN_VALUE);
    }

    /**
     * The events after the given time, as {"events": [...]}; null when there is none.
     */
    public synchronized JSONObject getEventsSince(long oldTime) {
        JSONArray selected = new JSONArray();
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event != null && event.optLong("time") > oldTime) {
                selected.put(event);
            }
        }
        if (selected.length() == 0) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("events", selected);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }
}

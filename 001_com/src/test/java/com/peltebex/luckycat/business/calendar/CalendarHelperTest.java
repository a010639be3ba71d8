/*
 * Checks CalendarHelper against CalendarStore, an in-memory ContentProvider registered under
 * CalendarContract.AUTHORITY, so the helper's resolver calls reach it. Each test builds a new
 * store, so tables start empty. CalendarStore files rows by the first path segment of the URI and
 * gives them ids from one counter. The assertions read the tables directly. Inserting the same
 * title twice must leave one event, the alert must point at that event with 0 minutes, deleting by
 * title must empty the events table, and two titles must share one calendar row.
 */
package com.peltebex.luckycat.business.calendar;

import com.peltebex.luckycat.HostRunner;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sign-in reminders in the system calendar: one daily event per title, with an alert at its time.
 * The calendar provider is a device's; a small in-memory provider stands in for it here.
 */
@RunWith(HostRunner.class)
@Config(application = Application.class)
public class CalendarHelperTest {

    @Test
    public void aReminderIsOneDailyEventWithAnAlert() {
        CalendarStore calendar = Robolectric.buildContentProvider(CalendarStore.class).create(CalendarContract.AUTHORITY).get();
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(CalendarHelper.insertReminderEvent(app, "签到提醒", "每日签到", 1700000000000L, "20261231"));
        // A second insert with the same title still reports true, but adds no second event.
        assertTrue(CalendarHelper.insertReminderEvent(app, "签到提醒", "每日签到", 1700000000000L, "20261231"));
        List<ContentValues> events = calendar.rows("events");
        assertEquals(1, events.size());
        ContentValues event = events.get(0);
        // The end string passed in becomes the UNTIL of a daily repeat rule, with a time of day
        // added.
        assertEquals("FREQ=DAILY;WKST=SU;UNTIL=20261231T093000", event.getAsString(CalendarContract.Events.RRULE));
        assertEquals(1700000000000L, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        List<ContentValues> reminders = calendar.rows("reminders");
        // The last reminder row belongs to the event's _id, and 0 minutes puts the alert at the
        // event's start.
        ContentValues alert = reminders.get(reminders.size() - 1);
        assertEquals(event.getAsLong("_id"), alert.getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(0, (int) alert.getAsInteger(CalendarContract.Reminders.MINUTES));

        assertTrue(CalendarHelper.deleteEventsByTitle(app, "签到提醒"));
        assertEquals(0, calendar.rows("events").size());
    }

    @Test
    public void remindersShareTheAppsOneCalendar() {
        CalendarStore calendar = Robolectric.buildContentProvider(CalendarStore.class).create(CalendarContract.AUTHORITY).get();
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(CalendarHelper.insertReminderEvent(app, "签到提醒", "每日签到", 1700000000000L, "20261231"));
        assertTrue(CalendarHelper.insertReminderEvent(app, "喝水提醒", "每日喝水", 1700000000000L, "20261231"));
        // Two different titles still add only one row to the calendars table.
        assertEquals(1, calendar.rows("calendars").size());
    }

    /** Keeps the rows of each table (the first path segment) in memory. */
    public static class CalendarStore extends ContentProvider {
        /**
         * A table is a list of rows keyed by the URI's first path segment, such as events or
         * reminders.
         */
        private final Map<String, List<ContentValues>> tables = new HashMap<>();
        /**
         * One counter serves all tables, so ids start at 1 and never repeat across tables.
         */
        private long nextId = 1;

        /**
         * An unknown table is created empty on first access, so a query on it returns an empty
         * cursor and not an error.
         */
        List<ContentValues> rows(String table) {
            if (!tables.containsKey(table)) {
                tables.put(table, new ArrayList<ContentValues>());
            }
            return tables.get(table);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The incoming values are copied before _id is added, so the caller's ContentValues
            // stays unchanged.
            ContentValues row = new ContentValues(values);
            long id = nextId++;
            row.put("_id", id);
            rows(uri.getPathSegments().get(0)).add(row);
            // The query is removed and the new id added to the returned URI, so the caller can
            // read the id with ContentUris.parseId.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<ContentValues> rows = rows(uri.getPathSegments().get(0));
            Set<String> columns = new LinkedHashSet<>();
            for (ContentValues row : rows) {
                columns.addAll(row.keySet());
            }
            MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
            for (ContentValues row : rows) {
                Object[] values = new Object[columns.size()];
                int i = 0;
                for (String column : columns) {
                    values[i++] = row.get(column);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Only a URI ending in an id deletes anything, and the selection is ignored. When no
            // row has that id, the method returns 0.
            long id = ContentUris.parseId(uri);
            List<ContentValues> rows = rows(uri.getPathSegments().get(0));
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getAsLong("_id") == id) {
                    rows.remove(i);
                    return 1;
                }
            }
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}

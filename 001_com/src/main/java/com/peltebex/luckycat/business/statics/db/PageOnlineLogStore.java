package com.peltebex.luckycat.business.statics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The page dwell-time logs waiting to be uploaded, kept in the page_online_log table of
 * {@link AppOnlineLogDBHelper}, oldest first.
 */
public class PageOnlineLogStore {
    private static PageOnlineLogStore instance;
    private final AppOnlineLogDBHelper dbHelper;

    private PageOnlineLogStore(Context context) {
        dbHelper = new AppOnlineLogDBHelper(context.getApplicationContext());
    }

    public static synchronized PageOnlineLogStore getInstance(Context context) {
        if (instance == null) {
            instance = new PageOnlineLogStore(context);
        }
        return instance;
    }

    /**
     * Stores one log with today's date and the current time.
     */
    public synchronized void insertLog(String content) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(AppOnlineLogDBHelper.COLUMN_DATE, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(now)));
        values.put(AppOnlineLogDBHelper.COLUMN_TIMESTAMP, now);
        values.put(AppOnlineLogDBHelper.COLUMN_OBJECT, content);
        dbHelper.getWritableDatabase().insert(AppOnlineLogDBHelper.TABLE_NAME, null, values);
    }

    /**
     * The oldest logs, at most limit of them, each as {"date", "timestamp", "object"}.
     */
    public synchronized JSONArray queryLogs(int limit) {
        JSONArray logs = new JSONArray();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(AppOnlineLogDBHelper.TABLE_NAME,
                new String[]{AppOnlineLogDBHelper.COLUMN_DATE, AppOnlineLogDBHelper.COLUMN_TIMESTAMP, AppOnlineLogDBHelper.COLUMN_OBJECT},
                null, null, null, null, AppOnlineLogDBHelper.COLUMN_ID + " ASC", String.valueOf(Math.max(0, limit)));
        try {
            while (cursor.moveToNext()) {
                JSONObject log = new JSONObject();
                log.put(AppOnlineLogDBHelper.COLUMN_DATE, cursor.getString(0));
                log.put(AppOnlineLogDBHelper.COLUMN_TIMESTAMP, cursor.getLong(1));
                log.put(AppOnlineLogDBHelper.COLUMN_OBJECT, cursor.getString(2));
                logs.put(log);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return logs;
    }

    /**
     * Deletes the count oldest logs.
     */
    public synchronized void removeOldest(int count) {
        if (count <= 0) {
            return;
        }
        dbHelper.getWritableDatabase().execSQL("DELETE FROM " + AppOnlineLogDBHelper.TABLE_NAME
                + " WHERE " + AppOnlineLogDBHelper.COLUMN_ID + " IN (SELECT " + AppOnlineLogDBHelper.COLUMN_ID
                + " FROM " + AppOnlineLogDBHelper.TABLE_NAME + " ORDER BY " + AppOnlineLogDBHelper.COLUMN_ID
                + " ASC LIMIT ?)", new Object[]{count});
    }

    public synchronized int getCount() {
        return (int) DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), AppOnlineLogDBHelper.TABLE_NAME);
    }
}

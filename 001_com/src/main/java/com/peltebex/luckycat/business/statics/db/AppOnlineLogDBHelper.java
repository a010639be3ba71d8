/*
 * SQLite helper for the app_log.db database. The database holds one table, page_online_log, and
 * each row has an autoincrement id, a date as text, a numeric timestamp and a serialized object
 * stored as text.
 */
package com.peltebex.luckycat.business.statics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 页面在线日志数据库
 */
public class AppOnlineLogDBHelper extends SQLiteOpenHelper {

    /**
     * Version passed to SQLiteOpenHelper. Raising it triggers onUpgrade, which drops and recreates
     * the table, so every stored log row is lost.
     */
    private static int DB_VERSION = 1;
    private static final String DB_NAME = "app_log.db";
    public static final String TABLE_NAME = "page_online_log";

    /**
     * 主键ID
     */
    public static final String COLUMN_ID = "id";
    /**
     * 时间戳日期
     */
    public static final String COLUMN_DATE = "date";
    /**
     * 实时时间戳
     */
    public static final String COLUMN_TIMESTAMP = "timestamp";
    /**
     * 序列化内容
     */
    public static final String COLUMN_OBJECT = "object";
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + "  integer primary key autoincrement not null,"
                    + COLUMN_DATE + " text,"
                    + COLUMN_TIMESTAMP + " integer,"
                    + COLUMN_OBJECT + " text)";
    private static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public AppOnlineLogDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this statement run again without error when the table is already
        // present, as it is after onUpgrade's drop-and-create sequence.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE_SQL);
        db.execSQL(CREATE_TABLE_SQL);
    }
}

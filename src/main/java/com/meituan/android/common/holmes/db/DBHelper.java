/*
 * Creates and versions the SQLite database that holds trace_log rows, one row per trace entry with
 * sequence, method number, process, thread, version name and time columns. SQLiteOpenHelper calls
 * onCreate on first open, and calls onUpgrade or onDowngrade when the stored version differs from
 * DATABASE_VERSION. Both of those drop the table and rebuild it, so every stored row is lost on
 * any version change.
 */
package com.meituan.android.common.holmes.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "trace_log";

    public static final String COLUMN_ID = "id";

    public static final String COLUMN_SEQ = "seq";

    public static final String COLUMN_METHOD_NUMBER = "method_number";

    public static final String COLUMN_PROCESS_ID = "process_id";

    public static final String COLUMN_THREAD_ID = "thread_id";

    public static final String COLUMN_THREAD_NAME = "thread_name";

    public static final String COLUMN_TIME = "time";

    public static final String COLUMN_VERSION_NAME = "version_name";

    // 数据库名
    public static final String DATABASE_NAME = "holmes.db";

    // 数据库版本
    private final static int DATABASE_VERSION = 3;

    public DBHelper(Context context) {
        // The helper opens its file through a DBContext built from the given context, not through
        // the context itself.
        super(new DBContext(context), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration step; dropping first means the create statement below never meets
        // an existing table.
        dropTable(db);
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        // SQLite assigns id through AUTOINCREMENT, so inserts can leave it out; time is declared
        // BIGINT so a Java long fits.
        sql.append("create table ").append(TABLE_NAME).append(" ( ")
                .append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,")
                .append(COLUMN_SEQ).append(" INTEGER,")
                .append(COLUMN_METHOD_NUMBER).append(" TEXT,")
                .append(COLUMN_PROCESS_ID).append(" INTEGER,")
                .append(COLUMN_THREAD_ID).append(" INTEGER,")
                .append(COLUMN_THREAD_NAME).append(" TEXT,")
                .append(COLUMN_VERSION_NAME).append(" TEXT,")
                .append(COLUMN_TIME).append(" BIGINT ) ");
        db.execSQL(sql.toString());
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db);
        createTable(db);
    }

    private void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }

}

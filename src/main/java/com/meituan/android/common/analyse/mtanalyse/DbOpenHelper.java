/*
 * Creates the event table that DbController reads and writes, and hands out one process-wide
 * helper for it. When the schema version changes, the table is dropped and rebuilt, so every
 * stored event is discarded.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    public static final int SCHEMA_VERSION = 3;

    /**
     * Set by the first getInstance call; that call's context and name are kept for the life of the
     * process.
     */
    private static SQLiteOpenHelper sqLiteOpenHelper;

    private DbOpenHelper(Context context, String DBName){
        super(context,DBName,null,SCHEMA_VERSION);
    }

    public synchronized static SQLiteOpenHelper getInstance(Context context,String DBName){
        // Later calls with a different DBName still return the helper built for the first name.
        if(sqLiteOpenHelper == null){
            sqLiteOpenHelper = new DbOpenHelper(context,DBName);
        }
        return sqLiteOpenHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // ifNotExists is false because SQLiteOpenHelper calls onCreate only for a database with no
        // schema yet.
        createTable(database,false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Raising SCHEMA_VERSION therefore deletes all pending events rather than migrating them.
        dropTable(database,true);
        onCreate(database);
    }

    public static void createTable(SQLiteDatabase database, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        database.execSQL("CREATE TABLE " + constraint + "'event' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "'NM' TEXT," + // 1: nm
                "'LOC' TEXT," + // 2: loc
                "'VAL' TEXT," + // 3: val
                "'TM' INTEGER);"); // 4: tm
    }

    public static void dropTable(SQLiteDatabase database, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'event'";
        database.execSQL(sql);
    }
}

/*
 * Wraps one SQLiteOpenHelper over performance_cache.db, schema version 10, with five tables:
 * crash, store crash, ANR and two content-only session tables. Every query, insert and delete runs
 * under lock and reopens through getWritableDatabase. Each insert first trims tb_crash,
 * tb_store_crash or tb_anr to its configured maximum. open must be called before any of these,
 * because it creates both the helper and the main-looper handler they use.
 */
package com.meituan.metrics.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfig;

@SuppressWarnings("PMD")
public class CacheDatabase {

    /**
     * Serialises helper access across query, insert, delete and closeTask.
     */
    private final Object lock = new Object();
    private SQLiteOpenHelper helper;
    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private volatile static CacheDatabase instance;
    private boolean inUse;
    /**
     * When run, closes the helper under lock, but only while inUse is false. markInUse cancels it
     * if it is pending on the handler.
     */
    private Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            if (!inUse) {
                synchronized (lock) {
                    helper.close();
                }
            }
        }
    };
    private Handler handler;

    private CacheDatabase() {
    }

    public static CacheDatabase getInstance() {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
     * getWritableDatabase call, not here. Calling open again replaces both the helper and the
     * handler.
     */
    public void open(Context context) {
        final Context appContext = context;
        // The handler is bound to the main looper, so closeTask runs on the main thread when it is
        // posted.
        handler = new Handler(Looper.getMainLooper());
        helper = new SQLiteOpenHelper(appContext,
                "performance_cache.db", null, 10) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The steps are cumulative. Upgrading from 7 runs only the version-8 ALTERs.
                // Upgrading from 5 rebuilds tb_crash and then adds uuid and the four later
                // columns. Either way, tb_crash keeps existing rows unless it was older than 6.
                if (oldVersion < 6) {
                    db.execSQL("DROP TABLE IF EXISTS tb_crash");
                    db.execSQL("CREATE TABLE IF NOT EXISTS tb_crash (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, "
                            + "guid TEXT, activity TEXT, option TEXT, ts INTEGER, version TEXT)");
                }
                if (oldVersion < 7)
                    db.execSQL("ALTER TABLE tb_crash ADD uuid TEXT");
                if (oldVersion < 8) {
                    db.execSQL("ALTER TABLE tb_crash ADD city INTEGER");
                    db.execSQL("ALTER TABLE tb_crash ADD os TEXT");
                    db.execSQL("ALTER TABLE tb_crash ADD ch TEXT");
                    db.execSQL("ALTER TABLE tb_crash ADD net TEXT");
                }
                // Runs on every upgrade and drops the other four tables with their rows; tb_crash
                // is left as migrated above.
                recreateTables(db);
            }
        };
    }

    /**
     * Drops every table first, then builds tb_crash in its base shape and adds its later columns
     * with ALTER. That way a fresh database ends with the same tb_crash column order as an
     * upgraded one.
     */
    private void createTables(SQLiteDatabase db) {
        dropTables(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_crash (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, "
                + "guid TEXT, activity TEXT, option TEXT, ts INTEGER, version TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_fps_session (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_anr (id INTEGER PRIMARY KEY AUTOINCREMENT, main TEXT, other TEXT, "
                + "trace TEXT, desc TEXT, error TEXT, activity TEXT, guid TEXT, version TEXT, activitys TEXT, "
                + "uuid TEXT, apkHash TEXT, net TEXT, city INTEGER, ch TEXT, ts INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_traffic_session (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_store_crash (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, "
                + "guid TEXT, activity TEXT, option TEXT, ts INTEGER, uuid TEXT, city INTEGER, net TEXT, "
                + "ch TEXT, version TEXT)");
        db.execSQL("ALTER TABLE tb_crash ADD uuid TEXT");
        db.execSQL("ALTER TABLE tb_crash ADD city INTEGER");
        db.execSQL("ALTER TABLE tb_crash ADD os TEXT");
        db.execSQL("ALTER TABLE tb_crash ADD ch TEXT");
        db.execSQL("ALTER TABLE tb_crash ADD net TEXT");
    }

    /**
     * IF EXISTS makes each drop a no-op when the table is absent, as on a fresh file.
     */
    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS tb_crash");
        db.execSQL("DROP TABLE IF EXISTS tb_fps_session");
        db.execSQL("DROP TABLE IF EXISTS tb_anr");
        db.execSQL("DROP TABLE IF EXISTS tb_traffic_session");
        db.execSQL("DROP TABLE IF EXISTS tb_store_crash");

    }

    private void recreateTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS tb_fps_session");
        db.execSQL("DROP TABLE IF EXISTS tb_anr");
        db.execSQL("DROP TABLE IF EXISTS tb_traffic_session");
        db.execSQL("DROP TABLE IF EXISTS tb_store_crash");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_fps_session (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_anr (id INTEGER PRIMARY KEY AUTOINCREMENT, main TEXT, other TEXT, "
                + "trace TEXT, desc TEXT, error TEXT, activity TEXT, guid TEXT, version TEXT, activitys TEXT, "
                + "uuid TEXT, apkHash TEXT, net TEXT, city INTEGER, ch TEXT, ts INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_traffic_session (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_store_crash (id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, "
                + "guid TEXT, activity TEXT, option TEXT, ts INTEGER, uuid TEXT, city INTEGER, net TEXT, "
                + "ch TEXT, version TEXT)");
    }

    /**
     * The returned cursor belongs to the caller, who must close it; the DAOs do this in finally.
     * Exceptions are not caught here and reach the caller.
     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        synchronized (lock) {
            markInUse();
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db == null) {
                return null;
            }
            return db.query(table, columns, selection,
                    selectionArgs, groupBy, having, orderBy, limit);
        }
    }

    /**
     * Trims before inserting, so a table at its maximum stays at that size. Returns the new row
     * id, or -1 on any Throwable, including an uncreated helper.
     */
    public long insert(String table, ContentValues cv) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // A failure inside trimTable is swallowed there, so the insert still goes ahead.
                trimTable(db, table);
                return db == null ? -1 : db.insert(table, null, cv);
            } catch (Throwable e) {
                return -1;
            }
        }
    }

    public int delete(String table, String selection,
                      String[] selectionArg) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Returns the number of deleted rows, or -1 if anything throws.
                return db == null ? -1 : db.delete(table, selection, selectionArg);
            } catch (Throwable e) {
                return -1;
            }
        }
    }

    /**
     * Synchronises on this, not on lock. Only query calls it.
     */
    private synchronized void markInUse() {
        inUse = true;
        handler.removeCallbacks(closeTask);
    }

    // 插入前删除最早的记录，为新记录腾出空间
    private void trimTable(SQLiteDatabase db, String tableName) {
        if (db == null || tableName == null)
            return;

        try {
            long count = countExcessRows(db, tableName);
            if (count > 0) {
                // The ids chosen are the count lowest, which with autoincrement ids are the oldest
                // rows. For example, with a maximum of 10 and 12 rows, count is 3: three rows go,
                // nine remain, and the insert makes ten.
                String sql = String.format("DELETE FROM %s WHERE id IN(SELECT id FROM %s ORDER BY id ASC LIMIT %d)", tableName, tableName, count);
                db.execSQL(sql);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    private long countExcessRows(SQLiteDatabase db, String tableName) {
        MetricsConfig config = Metrics.getInstance().getConfig();
        if (config == null)
            return 0;
        long count = 0;
        // The count is rows minus maximum plus one, which leaves room for one new row. With 4 rows
        // and a maximum of 10 it is -5, so trimTable deletes nothing. Tables other than these
        // three, or a null config, give 0.
        if ("tb_crash".equals(tableName))
            count = countRows(db, tableName) - config.getMaxCrashCount() + 1l;
        else if ("tb_store_crash".equals(tableName))
            count = countRows(db, tableName) - config.getMaxStoreCrashCount() + 1l;
        else if ("tb_anr".equals(tableName))
            count = (countRows(db, tableName) - config.getMaxAnrCount() + 1l);

        return count;
    }

    private long countRows(SQLiteDatabase db, String tableName) {
        long count = 0;
        try {
            // Any failure in the count returns 0, which turns trimming off for that insert.
            Cursor cur = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
            cur.moveToFirst();
            count = cur.getLong(0);
            cur.close();
        } catch (Throwable e) {
            return 0;
        }

        return count;
    }
}

/*
 * Provides one shared SQLite helper for the version-1 sw.db database, built lazily from the
 * OfflineManager context. Creating the database makes the cache and s_config tables in one
 * transaction. If the database file is missing at first access, the cache base directory on disk
 * is cleared too, so old files do not survive a fresh database.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sankuai.meituan.android.knb.KnbEnv;

import java.io.File;

public class CacheDbHelper extends SQLiteOpenHelper {
  /**
   * Volatile, so the unlocked first check in getInstance sees a fully built helper.
   */
  private static volatile CacheDbHelper instance;

  public static CacheDbHelper getInstance() {
    if (instance == null) {
      synchronized (CacheDbHelper.class) {
        if (instance == null) {
          // Asking for the instance before OfflineManager exists throws IllegalStateException.
          OfflineManager manager = OfflineManager.getInstance();
          if (manager == null) {
            throw new IllegalStateException("no manager");
          }
          Context context = manager.getContext();
          instance = new CacheDbHelper(context);
          // SQLiteOpenHelper opens the file only on first use, so this check still sees the disk
          // as it was before this helper existed.
          File dbFile = context.getDatabasePath(dbName);
          if (!dbFile.exists()) {
            if (KnbEnv.isDebug()) Log.w("knb_sw_db", "no db exists, do clear");
            // Passing -1 as the old version picks the file-clearing branch, which never touches
            // the database, so null is accepted.
            instance.onUpgrade(null, -1, 1);
          }
        }
      }
    }
    return instance;
  }

  private static final String dbName = "sw.db";

  private CacheDbHelper(Context context) {
    super(context, dbName, null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    if (KnbEnv.isDebug()) Log.d("knb_sw_db",
        "cache: CREATE TABLE IF NOT EXISTS cache ( id  integer PRIMARY KEY autoincrement , key text not null , scope text not null , hc integer not null default 0 , stamp int8 not null default 0 , hash text , header text );  config: CREATE TABLE IF NOT EXISTS s_config ( id  integer PRIMARY KEY autoincrement , scope text not null , url text , file text , mime text , headers text , maxAge integer not null default 0 , exclude integer not null default 0 , noQuery integer not null default 0 , hash text ); ");
    // Both tables are created in one transaction, so a failure leaves neither of them.
    sqLiteDatabase.beginTransaction();
    try {
      sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cache ( id  integer PRIMARY KEY autoincrement , key text not null , scope text not null , hc integer not null default 0 , stamp int8 not null default 0 , hash text , header text ); ");
      sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS s_config ( id  integer PRIMARY KEY autoincrement , scope text not null , url text , file text , mime text , headers text , maxAge integer not null default 0 , exclude integer not null default 0 , noQuery integer not null default 0 , hash text ); ");
      sqLiteDatabase.setTransactionSuccessful();
    } catch (Throwable e) {
      if (KnbEnv.isDebug()) {
        Log.e("knb_sw_db", null, e);
      }
    } finally {
      sqLiteDatabase.endTransaction();
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    if (KnbEnv.isDebug()) Log.d("knb_sw_db", "onUpgrade: " + oldVersion + " - " + newVersion);
    if (oldVersion == -1) {
      try {
        CacheFiles.deleteRecursively(CacheFiles.getBaseDir());
      } catch (Throwable e) {
        if (KnbEnv.isDebug()) Log.e("knb_sw_db", null, e);
      }
    }
  }
}

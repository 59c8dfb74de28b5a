/*
 * Converts CrashInfo2 objects to and from rows of tb_crash through the shared CacheDatabase.
 * insert writes every field, including os, and CacheDatabase trims the table to the configured
 * crash maximum before each insert. queryLatest rebuilds the newest rows into CrashInfo2 objects,
 * and deleteByGuid removes rows by guid.
 */
package com.meituan.metrics.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meituan.metrics.crash.CrashInfo2;

import java.util.ArrayList;
import java.util.List;

public class CrashDao {
    private static CacheDatabase database = CacheDatabase.getInstance();

    /**
     * Returns true whatever the delete removed, even when CacheDatabase reports -1.
     */
    public static boolean deleteByGuid(String[] guid) {
        database.delete("tb_crash"
                , "guid=?", guid);
        return true;
    }

    public static List<CrashInfo2> queryLatest(int limit) {
        List<CrashInfo2> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // With descending autoincrement ids the newest crash comes first, and limit is sent as
            // the LIMIT clause.
            cursor = database.query("tb_crash", new String[]
                            {"log", "guid", "activity"
                                    , "version", "option", "ts",
                                    "ch", "city", "os", "net", "uuid"
                            },
                    null, null, null, null, "id DESC", String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CrashInfo2 info = new CrashInfo2();
                    info.setLog(cursor.getString(0));
                    info.setGuid(cursor.getString(1));
                    info.setActivity(cursor.getString(2));
                    info.setVersion(cursor.getString(3));
                    // A null or empty option is never passed to setOption, so the object keeps
                    // whatever option it was constructed with.
                    if (!TextUtils.isEmpty(cursor.getString(4)))
                        info.setOption(cursor.getString(4));
                    info.setTs(cursor.getLong(5));
                    info.setCh(cursor.getString(6));
                    info.setCity(cursor.getLong(7));
                    info.setOs(cursor.getString(8));
                    info.setNet(cursor.getString(9));
                    info.setUuid(cursor.getString(10));
                    list.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * A null model returns false. Otherwise the result is true even if the insert failed inside
     * CacheDatabase.
     */
    public static boolean insert(CrashInfo2 model) {
        if (model == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("log", model.getLog());
        cv.put("guid", model.getGuid());
        cv.put("activity", model.getActivity());
        cv.put("version", model.getVersion());
        cv.put("option", model.getOption());
        cv.put("ts", model.getTs());
        cv.put("ch", model.getCh());
        cv.put("city", model.getCity());
        // os is a column only tb_crash has; tb_store_crash has no such column.
        cv.put("os", model.getOs());
        cv.put("net", model.getNet());
        cv.put("uuid", model.getUuid());
        database.insert("tb_crash", cv);
        return true;
    }
}

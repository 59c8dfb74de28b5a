/*
 * Converts AnrInfo objects to and from rows of tb_anr in the shared CacheDatabase. An insert
 * copies each field into ContentValues, and CacheDatabase first deletes the oldest rows so the
 * table stays within the configured ANR maximum. queryLatest reads the newest rows back into new
 * AnrInfo objects, and deleteByGuid removes rows whose guid matches.
 */
package com.meituan.metrics.cache.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.meituan.metrics.anr.AnrInfo;

import java.util.ArrayList;
import java.util.List;

public class AnrDao {
    /**
     * This is the singleton that MetricsCache.init opens; the DAO only works once that open has
     * happened.
     */
    private static CacheDatabase database = CacheDatabase.getInstance();

    public static boolean deleteByGuid(String[] guid) {
        database.delete("tb_anr", "guid=?", guid);
        return true;
    }

    /**
     * Ordering by the autoincrement id in descending order gives newest first. For example, limit
     * 3 over ids 1 to 5 returns 5, 4 and 3.
     */
    public static List<AnrInfo> queryLatest(int limit) {
        List<AnrInfo> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("tb_anr", new String[]
                            {"version", "guid", "activity", "error"
                                    , "desc", "trace", "other", "main", "ts", "activitys",
                                    "ch", "city", "net", "uuid", "apkHash"
                            },
                    null, null, null, null, "id DESC", String.valueOf(limit));
            // The cursor indices below follow the order of the projection above, so the two must
            // change together.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AnrInfo anr = new AnrInfo();
                    anr.setVersion(cursor.getString(0));
                    anr.setGuid(cursor.getString(1));
                    anr.setActivity(cursor.getString(2));
                    anr.setError(cursor.getString(3));
                    anr.setDesc(cursor.getString(4));
                    anr.setTrace(cursor.getString(5));
                    anr.setOther(cursor.getString(6));
                    anr.setMain(cursor.getString(7));
                    anr.setTs(cursor.getLong(8));
                    anr.setActivitys(cursor.getString(9));
                    anr.setCh(cursor.getString(10));
                    anr.setCity(cursor.getLong(11));
                    anr.setNet(cursor.getString(12));
                    anr.setUuid(cursor.getString(13));
                    anr.apkHash = cursor.getString(14);
                    list.add(anr);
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
     * Returns true for any non-null input; the row id or -1 from CacheDatabase.insert is ignored.
     */
    public static boolean insert(AnrInfo anr) {
        if (anr == null) {
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("activity", anr.getActivity());
        cv.put("desc", anr.getDesc());
        cv.put("error", anr.getError());
        cv.put("guid", anr.getGuid());
        cv.put("main", anr.getMain());
        cv.put("other", anr.getOther());
        cv.put("trace", anr.getTrace());
        cv.put("ts", anr.getTs());
        cv.put("version", anr.getVersion());
        cv.put("activitys", anr.getActivitys());
        cv.put("ch", anr.getCh());
        cv.put("city", anr.getCity());
        cv.put("net", anr.getNet());
        cv.put("uuid", anr.getUuid());
        // Each key must name a column of tb_anr as CacheDatabase creates it.
        cv.put("apkHash", anr.apkHash);
        database.insert("tb_anr", cv);
        return true;
    }
}

/*
 * Mirrors CrashDao for tb_store_crash. It maps CrashInfo2 to and from rows, with inserts trimmed
 * by CacheDatabase to the store-crash maximum, newest-first reads, and deletes by guid. The table
 * has no os column, so os is neither written nor read.
 */
package com.meituan.metrics.cache.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meituan.metrics.crash.CrashInfo2;

import java.util.ArrayList;
import java.util.List;

public class StoreCrashDao {
    private static CacheDatabase database = CacheDatabase.getInstance();

    /**
     * Returns true regardless of how many rows were deleted or whether the delete failed.
     */
    public static boolean deleteByGuid(String[] guid) {
        database.delete("tb_store_crash"
                , "guid=?", guid);
        return true;
    }

    public static List<CrashInfo2> queryLatest(int limit) {
        List<CrashInfo2> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The projection order differs from CrashDao's: uuid, city, net and ch sit at indices
            // 6 to 9, and the getters below depend on that order.
            cursor = database.query("tb_store_crash", new String[]
                            {"log", "guid", "activity"
                                    , "version", "option", "ts",
                                    "uuid", "city", "net", "ch"
                            },
                    null, null, null, null, "id DESC", String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CrashInfo2 info = new CrashInfo2();
                    info.setLog(cursor.getString(0));
                    info.setGuid(cursor.getString(1));
                    info.setActivity(cursor.getString(2));
                    info.setVersion(cursor.getString(3));
                    // Leaves option unset when the stored value is null or empty.
                    if (!TextUtils.isEmpty(cursor.getString(4)))
                        info.setOption(cursor.getString(4));
                    info.setTs(cursor.getLong(5));
                    info.setUuid(cursor.getString(6));
                    info.setCity(cursor.getLong(7));
                    info.setNet(cursor.getString(8));
                    info.setCh(cursor.getString(9));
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
     * A null model returns false. Any other model returns true, because the result of
     * CacheDatabase.insert is not checked.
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
        cv.put("uuid", model.getUuid());
        cv.put("city", model.getCity());
        cv.put("net", model.getNet());
        cv.put("ch", model.getCh());
        database.insert("tb_store_crash", cv);
        return true;
    }
}

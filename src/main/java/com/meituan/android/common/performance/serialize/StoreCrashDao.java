/*
 * Stores caught-exception CrashEntity records in the tb_store_crash table of the shared
 * CacheDBHelper and reads them back for upload. addCrashData writes one row per entity,
 * getCrashData maps each row back to a CrashEntity by column position, and deleteCrashData empties
 * the table. NetSerializeManager reads these rows, logs them, then deletes them.
 */
package com.meituan.android.common.performance.serialize;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.meituan.android.common.performance.statistics.crash.CrashEntity;

import java.util.ArrayList;
import java.util.List;

public class StoreCrashDao {

    /**
     * Taken once when the class loads, so this same helper object is used from then on.
     */
    private static CacheDBHelper mDB = CacheDBHelper.getInstance();

    /**
     * Returns false only for a null entity; the insert result is not checked, so true does not
     * confirm that the row was written.
     */
    public static boolean addCrashData(CrashEntity entity) {

        if (entity == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("log", entity.getLog());
        values.put("guid", entity.getGuid());
        values.put("activity", entity.getCrashActivityName());
        values.put("version", entity.getcVersion());
        values.put("option", entity.getOption());
        values.put("ts", entity.getTs());
        values.put("uuid", entity.getUuid());
        values.put("city", entity.getCity());
        values.put("net", entity.getNet());
        values.put("ch", entity.getCh());
        mDB.insert("tb_store_crash", values);

        return true;
    }


    public static boolean deleteCrashData() {

        // A null selection deletes every row.
        mDB.delete("tb_store_crash", null, null);

        return true;
    }


    public static List<CrashEntity> getCrashData() {

        Cursor cursor = null;
        List<CrashEntity> result = new ArrayList<CrashEntity>();
        // Any error while reading is swallowed and the rows read so far are returned, possibly
        // none; the cursor is closed in every case.
        try {
            // The column order here sets the indexes read below, from 0 for log through 9 for ch.
            cursor = mDB.query("tb_store_crash", new String[]{"log", "guid", "activity", "version", "option", "ts", "uuid", "city", "net", "ch"}, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    CrashEntity instance = new CrashEntity();
                    instance.setLog(cursor.getString(0));
                    instance.setGuid(cursor.getString(1));
                    instance.setCrashActivityName(cursor.getString(2));
                    instance.setcVersion(cursor.getString(3));
                    // An empty option is left unset on the entity rather than copied.
                    if (!TextUtils.isEmpty(cursor.getString(4))) {
                        instance.setOption(cursor.getString(4));
                    }
                    instance.setTs(cursor.getLong(5));
                    instance.setUuid(cursor.getString(6));
                    instance.setCity(cursor.getLong(7));
                    instance.setNet(cursor.getString(8));
                    instance.setCh(cursor.getString(9));

                    result.add(instance);
                } while (cursor.moveToNext());
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}

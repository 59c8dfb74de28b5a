/*
 * Keeps one traffic-session string in the tb_traffic_session table as a read-once slot: adding
 * replaces whatever was stored, and reading returns all stored rows and then empties the table.
 */
package com.meituan.android.common.performance.serialize;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TrafficSessionDao  {

    private static CacheDBHelper mDB = CacheDBHelper.getInstance();

    //添加trafficSession数据
    public static boolean addTrafficSessionData(String data) {

        // Clearing first means a null or empty argument still wipes the stored value before
        // returning false.
        deleteTrafficSessionData();

        if (data == null || data.length() == 0) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("content", data);
        mDB.insert("tb_traffic_session", values);

        return true;
    }


    //删除trafficSession数据
    public static boolean deleteTrafficSessionData() {

        mDB.delete("tb_traffic_session", null, null);
        return true;
    }


    //获取trafficSession数据
    public static List<String> getTrafficSessionData() {

        // A raw query that selects only the content column, which is read as index 0 below.
        String sql = "SELECT " + "content" + " FROM " + "tb_traffic_session";

        Cursor cursor = null;
        List<String> result = new ArrayList<String>();
        try {
            cursor = mDB.query(sql);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The table is emptied after every read, even one that threw, so each stored value is
        // returned at most once.
        deleteTrafficSessionData();

        return result;
    }
}

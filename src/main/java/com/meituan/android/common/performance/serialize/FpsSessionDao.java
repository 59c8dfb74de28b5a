/*
 * Keeps pending FPS session strings in tb_fps_session of the shared CacheDBHelper. Adding clears
 * the table first, and reading returns all rows and then clears the table, so each value is handed
 * out once.
 */
package com.meituan.android.common.performance.serialize;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FpsSessionDao {

    private static volatile CacheDBHelper mDB = CacheDBHelper.getInstance();

    /**
     * The table is cleared even for a null or empty value, which inserts nothing and returns
     * false; true only reflects the input check.
     */
    public static boolean addFpsSessionData(String value) {
        deleteFpsSessionData();
        boolean ok = true;
        if (value == null || value.length() == 0) {
            ok = false;
        } else {
            ContentValues mCV = new ContentValues();
            mCV.put("content", value);
            mDB.insert("tb_fps_session", mCV);
        }
        return ok;
    }
    
    public static boolean deleteFpsSessionData() {
        mDB.delete("tb_fps_session", null, null);
        return true;
    }
    
    public static List<String> getFpsSessionData() {
    	List<String> listData = new ArrayList<String>(); 
    	Cursor cursor = null;
        try {
        	cursor = mDB.query("SELECT content " + " FROM " + "tb_fps_session");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                	listData.add(cursor.getString(0));
                } while (cursor.moveToNext()); // 游标移动到下一位
            }
        } catch (Throwable e) {
        } finally {
        	if(cursor != null)
        		cursor.close();
        }
        // Runs after the cursor closes and even when the query threw, so stored rows are dropped
        // either way.
        deleteFpsSessionData();
        return listData;
    }

}

/*
 * Runs a caller-supplied SQL statement read-only against a SQLite file and returns up to 4000
 * rows, each as a map from column name to string value in column order. The file comes either from
 * the app's private database directory or from a path relative to the external storage root.
 * External paths need mounted storage, and paths outside the app's own Android/data folder also
 * need the read permission. Every failure is raised as a RuntimeException.
 */
package com.meituan.android.common.holmes.scanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取数据库数据
 */

public class SqlScanner {

    //查询条数限制
    private static final int QUERY_RECORD_LIMIT = 4000;

    /**
     * Static synchronized, so only one query runs at a time across all callers.
     */
    public static synchronized List<Map<String, String>> getDBInfo(String dbName, String sql, String type) {
        if (TextUtils.isEmpty(dbName)) {
            throw new RuntimeException("db name is null");
        }
        if (TextUtils.isEmpty(sql)) {
            throw new RuntimeException("db sql command is null");
        }
        if (Holmes.getContext() == null) {
            throw new RuntimeException("the context is null in SqlScanner");
        }
        List<Map<String, String>> result = new ArrayList<>();
        File file;
        // Any type other than exactly "0", including null, selects external storage.
        if (!TextUtils.equals("0", type)) {

            String s = Environment.getExternalStorageState();
            if (!s.equals(Environment.MEDIA_MOUNTED)) {
                throw new RuntimeException("the sd card is not mounted");
            }
            // A dbName like "Android/data/<package>/x.db" skips the permission check; any other
            // external path requires READ_EXTERNAL_STORAGE.
            if (!dbName.startsWith("Android/data/" + Holmes.getContext().getPackageName())) {
                if (ContextCompat.checkSelfPermission(Holmes.getContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    throw new RuntimeException("the sd card permission is not granted");
                }
            }
            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), dbName);
        } else {
            file = Holmes.getContext().getDatabasePath(dbName);
        }
        if (file == null || !file.exists()) {
            throw new RuntimeException(dbName + " is not exists.");
        }

        String path = file.getPath();
        SQLiteDatabase db = null;
        try {
            // Open errors are swallowed here and in the retry loop; only a null db after all
            // attempts is reported.
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
        }
        if (db == null) {
            int retry = 0;
            // The loop runs for retry 1 and 2, so there are at most three open attempts in total.
            do {
                retry++;
                try {
                    db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
                } catch (Exception e) {
                }
                if (db != null) {
                    break;
                }
            } while (retry < 2);
        }
        if (db == null) {
            throw new RuntimeException("the SQLiteDatabase is null");
        }

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            // An empty result set returns an empty list rather than throwing.
            if (cursor != null && cursor.getCount() > 0) {
                int index = 0;
                int count = cursor.getColumnCount();
                // Rows past the limit are dropped, so a 5000-row result yields 4000 maps.
                while (cursor.moveToNext() && index < QUERY_RECORD_LIMIT) {
                    index++;
                    Map<String, String> map = new LinkedHashMap<>();
                    for (int i = 0; i < count; i++) {
                        // If two columns share a name, the later value replaces the earlier one in
                        // the same key.
                        map.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                    if (map.size() > 0) {
                        result.add(map);
                    }
                }
            }
        } finally {
            // This runs even when rawQuery throws, so both handles close before the exception
            // propagates.
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return result;
    }
}

/*
 * Singleton holding two kinds of state: an in-memory recency order of scopes, stored as
 * newline-separated text in the scope-usage file, and rows of the SQLite table cache keyed by
 * scope and key, holding CacheRecord fields with headers as JSON. The scope order is loaded once
 * in the constructor; touchScope moves a scope to the end, and persistScopeUsage snapshots the
 * order under the lock and writes it on the OfflineManager executor. It also reads and writes each
 * scope's bundle info file. File and JSON errors are caught and logged only in debug builds, while
 * the database methods let exceptions through.
 */
package com.dianping.titans.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.android.knb.KnbEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class CacheStore {
    private static volatile CacheStore instance;
    private final HashMap<String, String> valueMap = new HashMap<>();
    /**
     * Used as an ordered set with null values: least recently touched scopes come first, the
     * latest last.
     */
    private final LinkedHashMap<String, String> scopeUsage = new LinkedHashMap<>();
    /**
     * Guards scopeUsage; file writes happen outside it.
     */
    private final Object lock = new Object();

    private CacheStore() {
        try {
            File file = CacheFiles.getScopeUsageFile();
            String record = CacheFiles.readText(file);
            if (!TextUtils.isEmpty(record)) {
                // The writer ends every line with a newline, and split drops the trailing empty
                // string, so "a\nb\n" gives the scopes a and b.
                String[] scopeUsage = record.split("\n");
                for (String scope : scopeUsage) {
                    this.scopeUsage.put(scope, null);
                }
            }
        } catch (IOException t) {
            // A missing scope-usage file ends up here, leaving the order empty.
            if (KnbEnvironment.isDebug()) {
                Log.e("knb_cm", null, t);
            }
        }
    }

    /**
     * The order matches the values saveCache writes; hc is the hit count and header holds the
     * headers as JSON.
     */
    private static String[] columns() {
        return new String[]{
                "key",
                "scope",
                "hc",
                "stamp",
                "hash",
                "header"
        };
    }

    /**
     * Double-checked locking; instance is volatile so other threads see it only once fully built.
     */
    static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore();
                }
            }
        }
        return instance;
    }

    Set<String> snapshotScopes() {
        Set<String> set;
        synchronized (lock) {
            set = new LinkedHashSet<>(scopeUsage.keySet());
        }
        return set;
    }

    /**
     * The text is built on the calling thread from a snapshot, so the write reflects the order at
     * call time even if scopes change before it runs.
     */
    void persistScopeUsage() {
        try {
            Set<String> scopes = snapshotScopes();
            final StringBuilder bs = new StringBuilder();
            for (String scope : scopes) {
                bs.append(scope).append("\n");
            }
            OfflineManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = CacheFiles.getScopeUsageFile();
                        CacheFiles.writeText(file, bs.toString());
                    } catch (Throwable t) {
                        if (KnbEnvironment.isDebug()) {
                            Log.e("knb_cm", null, t);
                        }
                    }
                }
            });
        } catch (Throwable t) {
            if (KnbEnvironment.isDebug()) {
                Log.e("knb_cm", null, t);
            }
        }
    }

    void touchScope(String scope) {
        synchronized (lock) {
            // Removing first moves the scope to the end, because a re-put into an
            // insertion-ordered LinkedHashMap keeps the old position; nothing is persisted here.
            scopeUsage.remove(scope);
            scopeUsage.put(scope, null);
        }
    }

    void removeScope(String scope) {
        synchronized (lock) {
            scopeUsage.remove(scope);
            // snapshotScopes takes lock again, which does not block because Java monitors are
            // reentrant.
            persistScopeUsage();
        }
    }

    /**
     * Returns null when the file is missing or unreadable or its JSON can't be parsed.
     */
    BundleJson.BundleFile readBundleInfo(String scope) {
        try {
            File file = CacheFiles.getBundleInfoFile(scope);
            String json = CacheFiles.readText(file);
            return HttpUtils.fromJson(json, BundleJson.BundleFile.class);
        } catch (Throwable t) {
            if (KnbEnvironment.isDebug()) {
                Log.e("knb_cm", null, t);
            }
        }
        return null;
    }

    void writeBundleInfo(String scope, BundleJson.BundleFile bundleFile) {
        try {
            File file = CacheFiles.getBundleInfoFile(scope);
            CacheFiles.writeText(file, bundleFile.toString());
        } catch (Throwable t) {
            if (KnbEnvironment.isDebug()) {
                Log.e("knb_cm", null, t);
            }
        }
    }

    /**
     * Returns null when no row matches; key is compared exactly as stored, so callers pass the
     * digested form.
     */
    CacheRecord findCache(String scope, String key) {
        SQLiteDatabase db = CacheDbHelper.getInstance().getReadableDatabase();
        Cursor cursor = db.query(
                "cache",
                columns(),
                "scope=? AND key=?",
                new String[]{
                        scope,
                        key
                },
                null,
                null,
                null
        );
        if (cursor == null) {
            return null;
        }
        CacheRecord record = null;
        if (cursor.moveToFirst()) {
            record = new CacheRecord();
            record.key = key;
            record.scope = scope;
            record.hitCount = cursor.getInt(cursor.getColumnIndex("hc"));
            record.stamp = cursor.getLong(cursor.getColumnIndex("stamp"));
            record.hash = cursor.getString(cursor.getColumnIndex("hash"));
            String headerJson = cursor.getString(cursor.getColumnIndex("header"));
            if (!TextUtils.isEmpty(headerJson)) {
                record.headers.putAll(HttpUtils.fromJson(headerJson, Map.class));
            }
        }
        cursor.close();
        return record;
    }

    void deleteCache(String scope, String key) {
        SQLiteDatabase db = CacheDbHelper.getInstance().getWritableDatabase();
        db.delete(
                "cache",
                "scope=? AND key=?",
                new String[]{
                        scope,
                        key
                }
        );
    }

    void deleteScope(String scope) {
        SQLiteDatabase db = CacheDbHelper.getInstance().getWritableDatabase();
        db.delete(
                "cache",
                "scope=?",
                new String[]{
                        scope
                }
        );
    }

    /**
     * Inserts when findCache finds no row for scope and key and otherwise updates it; returns true
     * when a row was inserted or at least one row updated.
     */
    boolean saveCache(CacheRecord record) {
        ContentValues values = new ContentValues();
        values.put("key", record.key);
        values.put("scope", record.scope);
        values.put("hc", record.hitCount);
        values.put("stamp", record.stamp);
        values.put("hash", record.hash);
        values.put("header", HttpUtils.toJson(record.headers));
        SQLiteDatabase db = CacheDbHelper.getInstance().getWritableDatabase();
        CacheRecord prev = findCache(record.scope, record.key);
        if (prev == null) {
            long ret = db.insert("cache", null, values);
            return -1L != ret;
        } else {
            int ret = db.update(
                    "cache",
                    values,
                    "scope=? AND key=?",
                    new String[]{
                            record.scope,
                            record.key
                    }
            );
            return ret > 0;
        }
    }
}

/*
 * SQLite storage for saved accounts in one account table keyed by biz_account_id, with one row per
 * account. upsertUser counts rows with the id and then inserts or updates. queryAllUsers rebuilds
 * User objects column by column, and deleteAllUsers empties the table. toContentValues and the
 * cursor reads must match the column list created in onCreate.
 */
package com.meituan.epassport.plugins.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.epassport.modules.login.model.User;

import java.util.ArrayList;
import java.util.List;

public class AccountDatabaseHelper extends SQLiteOpenHelper {


    public AccountDatabaseHelper(Context context) {
        // Schema version 1. Because onUpgrade is empty, raising this number would leave the
        // existing table unchanged.
        super(context, "epassport.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table account (biz_account_id integer primary key, part_type integer, part_key text, login text, is_weak_password integer," +
                "access_token text, refresh_token text, expire_in integer, refresh_in integer)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    boolean upsertUser(User user) {
        if (user == null) {
            return false;
        }
        SQLiteDatabase database = getReadableDatabase();
        // A count of 0 inserts and 1 updates; any other count returns false without writing.
        // Because biz_account_id is the primary key, more than one match should not occur.
        int count = countByBizAccountId(user.getBizAcctId(), database);
        if (count == 0) {
            return insertUser(user, database);
        } else if (count == 1) {
            return updateUser(user, database);
        } else {
            return false;
        }
    }

    private boolean insertUser(User user, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        // insertOrThrow throws SQLException on failure rather than returning, so the exception
        // reaches the caller of upsertUser.
        long rowId = db.insertOrThrow("account", null, toContentValues(user));
        return rowId != -1;
    }


    private boolean updateUser(User user, SQLiteDatabase db) {
        // Every column of the row with the same id is replaced from the user. The result is true
        // only when at least one row was rewritten.
        int affectRows = db.update("account", toContentValues(user), "biz_account_id=?", new String[]{String.valueOf(user.getBizAcctId())});
        return affectRows > 0;
    }

    public List<User> queryAllUsers() {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor c = null;
        List<User> result = new ArrayList<>();
        try {
            // Reads every column of every row. On an empty table, moveToFirst leaves the cursor
            // after the last row, so the loop adds nothing.
            c = database.query("account", null, null, null, null, null, null);
            c.moveToFirst();
            while (!c.isAfterLast()) {
                int bizAccountId = c.getInt(c.getColumnIndex("biz_account_id"));
                int partType = c.getInt(c.getColumnIndex("part_type"));
                String partKey = c.getString(c.getColumnIndex("part_key"));
                String login = c.getString(c.getColumnIndex("login"));
                int isWeakPassword = c.getInt(c.getColumnIndex("is_weak_password"));
                String accessToken = c.getString(c.getColumnIndex("access_token"));
                String refreshToken = c.getString(c.getColumnIndex("refresh_token"));
                int expireIn = c.getInt(c.getColumnIndex("expire_in"));
                int refreshIn = c.getInt(c.getColumnIndex("refresh_in"));
                // Columns are found by name, so table column order does not matter, but the
                // argument order must match this User constructor.
                result.add(new User(bizAccountId, partType, partKey, login, isWeakPassword, accessToken, refreshToken, expireIn, refreshIn));
                c.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    public boolean deleteAllUsers() {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = null;
        boolean result = true;
        try {
            cursor = database.query("account", null, null, null, null, null, null);
            // An empty table returns true at once, since the delete below would report 0 rows and
            // be treated as a failure.
            int count = cursor.getCount();
            if (count == 0) {//没有数据，直接返回成功
                return true;
            }
        } catch (Exception e) {
            // If the count query throws, the method still goes on to the delete.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // A null where clause deletes every row and returns the number removed, and 0 gives false.
        int affectRows = database.delete("account", null, null);
        if (affectRows <= 0) {
            result = false;
        }
        return result;
    }

    private int countByBizAccountId(int bizAccountId, SQLiteDatabase database) {
        Cursor c = null;
        int result = 0;
        try {
            c = database.query("account", null, "biz_account_id=?",
                    new String[]{String.valueOf(bizAccountId)}, null, null, null);
            // A query filtered by the primary key counts 0 or 1 rows. On an exception the count
            // stays 0, which upsertUser treats as a new row and inserts.
            result = c.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return result;
    }

    private ContentValues toContentValues(User user) {
        ContentValues values = new ContentValues();
        // Keys are the column names from onCreate. expire_in and refresh_in hold whatever the User
        // carries, which after saveUser is absolute epoch seconds.
        values.put("biz_account_id", user.getBizAcctId());
        values.put("part_type", user.getPartType());
        values.put("part_key", user.getPartKey());
        values.put("login", user.getLogin());
        values.put("is_weak_password", user.getIsWeakPassword());
        values.put("access_token", user.getAccessToken());
        values.put("refresh_token", user.getRefreshToken());
        values.put("expire_in", user.getExpireIn());
        values.put("refresh_in", user.getRefreshIn());
        return values;
    }
}

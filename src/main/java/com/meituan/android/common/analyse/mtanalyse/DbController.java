/*
 * Stores analytics events in the single "event" SQLite table and reads them back in _id order
 * through the helper it is given. insert, delete and deleteById share one lock object, so writes
 * through one instance never overlap, while query and count read without taking it. query with
 * WHERE and an id pages forward through stored rows, and delete or deleteById removes a batch
 * inside one transaction. Each method swallows database errors and reports them only as an empty
 * list, zero or false.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DbController {

    private SQLiteOpenHelper sqLiteOpenHelper;

    public static final String TABLENAME = "event";

    /**
     * Paging selection used with one id parameter: with params {"10"}, query returns rows whose
     * _id is 11 or higher.
     */
    public static final String WHERE = "_id > ?";

    private Object mLockObj = new Object();

    public DbController(SQLiteOpenHelper sqLiteOpenHelper){
        this.sqLiteOpenHelper = sqLiteOpenHelper;
    }

    /**
     * Adds one row whose _id comes from the table's autoincrement; any failure, including a null
     * event, is silently dropped and the event is lost.
     */
    public void insert(Event event){
        synchronized(mLockObj){
            try {
                SQLiteDatabase database = this.sqLiteOpenHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                // Keys are lowercase while the schema declares NM, TM, VAL and LOC; SQLite matches
                // column names regardless of case.
                contentValues.put("nm", event.getNm());
                contentValues.put("tm", event.getTm());
                contentValues.put("val", event.getVal());
                contentValues.put("loc", event.getLoc());
                database.insert(TABLENAME,null, contentValues);
            }catch (Exception e){}
        }
    }

    public List<Event> query(String where,String[] params,int limit){
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<Event> eventList = new ArrayList<Event>();
        try {
            database = this.sqLiteOpenHelper.getReadableDatabase();
            // Rows come back in ascending _id, at most limit of them; passing null for where and
            // params reads from the start of the table.
            cursor = database.query(TABLENAME,null,where,params,null,null,"_id",String.valueOf(limit));
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    // Column indexes follow the table's declared order (0 _id, 1 NM, 2 LOC, 3 VAL,
                    // 4 TM), and SQL NULL becomes a Java null.
                    Event event = new Event(
                            cursor.isNull(0) ? null : cursor.getLong(0),
                            cursor.isNull(1) ? null : cursor.getString(1),
                            cursor.isNull(2) ? null : cursor.getString(2),
                            cursor.isNull(3) ? null : cursor.getString(3),
                            cursor.isNull(4) ? null : (int)cursor.getInt(4));
                    eventList.add(event);
                } while (cursor.moveToNext());
                return eventList;
            }
        } catch (Throwable e) {
            // An error returns whatever rows were collected before it, possibly none.
            return eventList;
        } finally {
            // Runs on every return path, including the early returns inside the try.
            if (cursor != null) cursor.close();
        }
        return eventList;
    }

    public int count(){
        SQLiteDatabase database = null;
        Cursor cursor = null;
        int count = 0;
        try {
            database = this.sqLiteOpenHelper.getReadableDatabase();
            // COUNT(0) counts every row whatever its column values; any error yields 0 instead.
            cursor = database.rawQuery("SELECT COUNT(0) FROM "+TABLENAME, null);
            if(cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) cursor.close();
        }
        return count;
    }

    public boolean delete(List<Event> events){
        synchronized(mLockObj){
            SQLiteDatabase database = null;
            boolean result = false;
            try {
                database = this.sqLiteOpenHelper.getWritableDatabase();
                database.beginTransaction();
                Iterator<Event> it = events.iterator();
                while (it.hasNext()){
                    // Each event is matched only by its id; an id not in the table deletes nothing
                    // and is not treated as an error.
                    database.delete(TABLENAME,"_id=?",new String[]{String.valueOf(it.next().getId())});
                }
                // Without this call, endTransaction below rolls back every delete in the batch; an
                // exception before it, such as from a null list, leaves result false.
                database.setTransactionSuccessful();
                result = true;
            }
            catch (Exception e) {}
            finally {
                try {
                    if (database != null)
                        database.endTransaction();
                } catch (Exception e) {
                    // A failing commit reports false even though the loop completed.
                    result = false;
                }
            }
            return result;
        }
    }
    /**
     * Same batch delete as delete but taking raw ids; an empty list commits nothing and still
     * returns true.
     */
    public boolean deleteById(List<Long> ids){
        synchronized(mLockObj){
            SQLiteDatabase database = null;
            boolean result = false;
            try {
                database = this.sqLiteOpenHelper.getWritableDatabase();
                database.beginTransaction();
                Iterator<Long> it = ids.iterator();
                while (it.hasNext()){
                    database.delete(TABLENAME,"_id=?",new String[]{String.valueOf(it.next())});
                }
                database.setTransactionSuccessful();
                result = true;
            }
            catch (Exception e) {}
            finally {
                try {
                    if (database != null)
                        database.endTransaction();
                } catch (Exception e) {
                    result = false;
                }
            }
            return result;
        }
    }
}

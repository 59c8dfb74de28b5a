/*
 * Keeps trace logs in the SQLite table trace_log and rebuilds them as TraceLog lists for queries.
 * Writes append rows until the table holds the cap from getMaxMethodCount. After that they
 * overwrite existing rows by id in a ring, and the ring position is saved in SharedPreferences so
 * it survives a restart. realCount is read once through count() and then kept in memory, and
 * updateCursor is loaded from preferences on first use. Batch writes run in one transaction with a
 * compiled statement, and a failure there sets isStop, which halts later batch writes. Every error
 * goes to TraceDBManager, flagged as a query or a write.
 */
package com.meituan.android.common.holmes.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.meituan.android.common.holmes.bean.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class DBHandler {
    /**
     * Monitor held by both inserts and by four of the query methods, so realCount and updateCursor
     * are read and changed by one thread at a time on those paths.
     */
    private final Object lock = new Object();
    private DBHelper dbHelper;
    private SharedPreferences preferences;

    /**
     * A value of -1 means not loaded yet. count() also returns -1 on failure, so a failed load is
     * tried again on the next write.
     */
    private int realCount = -1;//数据表中日志的数量,只在初始化时查询一次,之后随插入递增
    /**
     * Used as the id of the row to overwrite, so ids are expected to run from 1 to realCount. It
     * is saved under the key dbUpdateCursor.
     */
    private int updateCursor = -1;//第updateCursor条数据会被更新,每次更新前递增

    /**
     * Volatile so that a stop set from another thread is seen by a batch loop that is already
     * running.
     */
    private volatile boolean isStop = false; // 停止后不再执行数据库写或更新操作

    /**
     * Also clamps the limit in queryTraceLogByProcessId and in two of the query overloads.
     */
    private static final int QUERY_SIZE_LIMIT = 2000;//每次查询的最大条数
    private static final String TABLE_NAME = "trace_log";

    public DBHandler(Context context) {
        dbHelper = new DBHelper(context);
        // The holmes_sp preferences store only the ring position (dbUpdateCursor) in this class.
        preferences = context.getSharedPreferences("holmes_sp", Context.MODE_PRIVATE);
    }

    /**
     * Appends one row, or overwrites the next ring slot once the table is full. The log is handed
     * back to ProducerPool on both branches, because update recycles it too.
     */
    public void insert(TraceLog log) {
        synchronized (lock) {
            initRealCountIfNeed();
            // For example, with the default cap of 300000 and realCount at 300000, the row goes to
            // update instead of insert.
            if (realCount >= getMaxMethodCount()) {
                update(log);
            } else {
                try {
                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    if (database == null) {
                        return;
                    }
                    ContentValues values = new ContentValues();
                    values.put("seq", log.seq);
                    values.put("method_number", log.methodNumber);
                    values.put("process_id", log.processId);
                    values.put("thread_id", log.threadId);
                    values.put("thread_name", log.threadName);
                    values.put("version_name", log.versionName);
                    values.put("time", log.time);

                    // insert returns the new row id, or -1 on failure, so only real inserts raise
                    // realCount and it stays equal to the stored row count.
                    if (database.insert(TABLE_NAME, null, values) > 0) {
                        realCount++;
                    }
                } catch (Throwable e) {
                    onError(e, false);
                } finally {
                    // Runs even after the early return for a null database, so the pooled log is
                    // always returned after this branch.
                    ProducerPool.getInstance().recycle(log);
                }
            }
        }
    }

    /**
     * Inserts a batch while there is room, and sends the rows that arrive after the cap is reached
     * to update once the transaction has ended.
     */
    public void insert(Collection<TraceLog> logs) {
        synchronized (lock) {
            initRealCountIfNeed();

            if (realCount < getMaxMethodCount()) {
                //记录当前的数量,事务失败时恢复
                int tempRealCount = realCount;
                // Filled only when the cap is reached partway through this batch.
                List<TraceLog> didNotInsert = null;
                // Checked before opening the database, so a stopped handler does no work at all.
                if (isStop) {
                    return;
                }

                try {
                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    if (database == null) {
                        return;
                    }
                    // A single transaction for the whole batch means all of its rows commit
                    // together instead of one by one.
                    database.beginTransaction();
                    try {
                        // Compiled once and rebound for each row, which avoids parsing the SQL for
                        // every log.
                        SQLiteStatement statement = database.compileStatement("insert into " + TABLE_NAME + " (seq,method_number,process_id,thread_id,thread_name,version_name,time) values (?,?,?,?,?,?,?)");
                        for (TraceLog log : logs) {
                            if (isStop) {
                                break;
                            }
                            // Rows with no method number are skipped and do not count toward
                            // realCount.
                            if (log == null || TextUtils.isEmpty(log.methodNumber)) {
                                continue;
                            }

                            // For example, with a cap of 10, realCount 8 and five valid logs, two
                            // are inserted (realCount becomes 10) and the last three go to
                            // didNotInsert.
                            if (realCount >= getMaxMethodCount()) {
                                if (didNotInsert == null) {
                                    didNotInsert = new ArrayList<>();
                                }
                                didNotInsert.add(log);
                                continue;
                            }

                            // Clears the previous row's values before binding the next one.
                            statement.clearBindings();
                            statement.bindLong(1, log.seq);
                            statement.bindString(2, log.methodNumber);
                            statement.bindLong(3, log.processId);
                            statement.bindLong(4, log.threadId);
                            statement.bindString(5, log.threadName);
                            statement.bindString(6, log.versionName);
                            statement.bindLong(7, log.time);

                            // A failing row stops the handler and ends the loop. The rows already
                            // inserted still commit, because setTransactionSuccessful comes after
                            // the loop.
                            try {
                                if (statement.executeInsert() > 0) {
                                    realCount++;
                                }
                            } catch (Exception e) {
                                setStop(true);
                                onError(e, false);
                                break;
                            } finally {
                                ProducerPool.getInstance().recycle(log);
                            }
                        }
                        // Reached after a break too, so a partial batch commits instead of rolling
                        // back.
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                } catch (Throwable e) {
                    // Catches failures in opening the database, compiling the statement or ending
                    // the transaction. In those cases realCount goes back to its value from before
                    // the batch.
                    setStop(true);
                    onError(e, false);
                    //恢复原来的数量
                    realCount = tempRealCount;
                }
                // Runs outside the transaction above, so these overwrites commit on their own.
                if (didNotInsert != null) {
                    update(didNotInsert);
                }
            } else {
                // The table is already full, so the whole batch overwrites existing rows.
                update(logs);
            }
        }
    }


    /**
     * 表中日志的数量过多时，通过更新实现表中日志的循环
     */
    private void update(TraceLog log) {
        // The loaded position is kept so it can be restored if this write fails.
        int tempUpdateCursor = getUpdateCursor();
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                return;
            }
            // Advance first, then wrap. For example, with realCount 300000 and a cursor of 300000,
            // the cursor becomes 300001, which is greater than realCount, so it wraps to id 1.
            updateCursor++;
            if (updateCursor > realCount) {
                updateCursor = 1;
            }

            ContentValues values = new ContentValues();
            values.put("seq", log.seq);
            values.put("method_number", log.methodNumber);
            values.put("process_id", log.processId);
            values.put("thread_id", log.threadId);
            values.put("thread_name", log.threadName);
            values.put("version_name", log.versionName);
            values.put("time", log.time);
            // Overwrites the row whose id equals the cursor, which reuses the oldest slot in the
            // ring.
            if (database.update(TABLE_NAME, values, "id=?", new String[]{String.valueOf(updateCursor)}) < 0) {
                updateCursor = tempUpdateCursor;
            }
            // apply() writes the preference in the background, so the disk write does not block
            // while the lock is held.
            preferences.edit().putInt("dbUpdateCursor", updateCursor).apply();
        } catch (Throwable e) {
            onError(e, false);
            updateCursor = tempUpdateCursor;
        } finally {
            ProducerPool.getInstance().recycle(log);
        }
    }

    /**
     * Batch form of the ring overwrite. It uses one transaction and one compiled update, and saves
     * the cursor once at the end.
     */
    private void update(Collection<TraceLog> logs) {
        if (isStop) {
            return;
        }
        // Kept so the in-memory cursor can be rolled back if the transaction as a whole fails.
        int tempUpdateCursor = getUpdateCursor();
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                return;
            }
            database.beginTransaction();
            try {
                String sql = "update " + TABLE_NAME + " set seq = ?, method_number = ?, process_id = ?, thread_id = ?, thread_name = ?, version_name = ?, time = ? where id = ?";
                SQLiteStatement statement = database.compileStatement(sql);
                for (TraceLog log : logs) {
                    if (isStop) {
                        break;
                    }
                    if (log == null || TextUtils.isEmpty(log.methodNumber)) {
                        continue;
                    }
                    // Same wrap rule as the single-row update: after id realCount comes id 1.
                    updateCursor++;
                    if (updateCursor > realCount) {
                        updateCursor = 1;
                    }
                    statement.clearBindings();
                    statement.bindLong(1, log.seq);
                    statement.bindString(2, log.methodNumber);
                    statement.bindLong(3, log.processId);
                    statement.bindLong(4, log.threadId);
                    statement.bindString(5, log.threadName);
                    statement.bindString(6, log.versionName);
                    statement.bindLong(7, log.time);
                    // Parameter 8 is the id in the where clause, which picks the slot being
                    // reused.
                    statement.bindLong(8, updateCursor);
                    try {
                        // A failure here stops the handler, and the slots already rewritten in
                        // this batch still commit.
                        statement.executeUpdateDelete();
                    } catch (Exception e) {
                        setStop(true);
                        onError(e, false);
                        break;
                    } finally {
                        ProducerPool.getInstance().recycle(log);
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
            // Saved only after the transaction ends, and only once per batch instead of once per
            // row.
            preferences.edit().putInt("dbUpdateCursor", updateCursor).apply();
        } catch (Throwable e) {
            setStop(true);
            onError(e, false);
            // Only the in-memory cursor is restored here, so the saved value is left as it was.
            updateCursor = tempUpdateCursor;
        }
    }

    /**
     * Any value of zero or below counts as not loaded, and the saved position is read again. With
     * no saved value it reads 0, so the first overwrite hits id 1.
     */
    private int getUpdateCursor() {
        if (updateCursor <= 0) {
            updateCursor = preferences.getInt("dbUpdateCursor", 0);
        }
        return updateCursor;
    }


    /**
     * 初始化realCount,保证在写或更新的时候就不用再查询了
     */
    private void initRealCountIfNeed() {
        // If count() fails, realCount stays negative, which is below any cap. The insert branch is
        // then used and the count is retried on the next call.
        if (realCount < 0) {
            realCount = count();
        }
    }

    /**
     * Returns the row count through the alias realCount, or -1 when the database is null, the
     * cursor is empty or the query throws.
     */
    public int count() {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if (database == null) {
                return -1;
            }
            cursor = database.rawQuery("select count(*) as realCount from " + TABLE_NAME, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("realCount"));
            }
        } catch (Throwable e) {
            onError(e, false);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Returns null if opening the database throws; that error is not passed to onError.
     */
    public String getDbPath() {
        String dbPath = null;
        try {
            dbPath = dbHelper.getWritableDatabase().getPath();
        } catch (Throwable e) {
        }
        return dbPath;
    }

    /**
     * Setting it to false lets the batch paths write again after a stop.
     */
    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    /**
     * Gets the newest rows of one process by seq, then reverses them so the list runs from oldest
     * to newest. For example, a count of 5000 is cut to 2000. The result is null when there are no
     * rows.
     */
    public List<TraceLog> queryTraceLogByProcessId(int processId, int count) {
        try {
            SQLiteDatabase database;
            database = dbHelper.getWritableDatabase();
            if (database == null) {
                return null;
            }
            String sql = "select * from " + TABLE_NAME + " where process_id = ? order by seq desc limit " + (count < QUERY_SIZE_LIMIT ? count : QUERY_SIZE_LIMIT);
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(processId)});
            List<TraceLog> traceLogList = queryAndPack(cursor);
            if (traceLogList != null) {
                Collections.reverse(traceLogList);
            }
            return traceLogList;
        } catch (Throwable e) {
            onError(e, true);
        }
        return null;
    }

    public List<List<TraceLog>> queryTraceLog(String methodNumber, int time, int type) {
        // Delegates with methodRange 0, so each window starts at the matched row itself.
        return queryTraceLog(methodNumber, 0, time, type);
    }

    /**
     * For up to five of the latest rows of methodNumber (ordered by time), builds a window of
     * methodCount rows starting at or before each match and adds one list per window.
     */
    public List<List<TraceLog>> queryTraceLog(String methodNumber, int methodRange, int time, int type) {
        synchronized (lock) {
            // For example, a methodRange of 0 and a time of 20 give a window of 21 rows.
            int methodCount = methodRange + time + 1;
            // The method returns null for an empty methodNumber, or when methodRange plus time is
            // zero or less.
            if (!TextUtils.isEmpty(methodNumber) && methodCount > 1) {
                Cursor cursor = null;
                List<TraceLog> methodTraceLogList = null;
                List<List<TraceLog>> result = null;
                SQLiteDatabase database = null;
                try {
                    if ((database = dbHelper.getWritableDatabase()) == null) {
                        return null;
                    }
                    StringBuilder builder = new StringBuilder("select * from ");
                    builder.append(TABLE_NAME);

                    // Type 1 looks only at matches on the thread named main.
                    if (1 == type) {
                        builder.append(" where method_number = ? and thread_name = 'main' order by time desc limit 5");
                    } else {
                        builder.append(" where method_number = ? order by time desc limit 5");
                    }
                    String[] args = null;
                    if (!TextUtils.isEmpty(methodNumber)) {
                        args = new String[]{methodNumber};
                    }

                    cursor = database.rawQuery(builder.toString(), args);
                    methodTraceLogList = queryAndPack(cursor);

                    if (methodTraceLogList == null || methodTraceLogList.isEmpty()) {
                        return null;
                    }
                    result = new ArrayList<>();
                    // Types 1 and 2 follow one thread. Every other type follows the whole process
                    // for the same version, whatever the thread.
                    switch (type) {
                        case 1:
                        case 2:
                            for (TraceLog traceLog : methodTraceLogList) {
                                if (traceLog == null) {
                                    continue;
                                }

                                String query;
                                // With no range, the window starts at the matched row.
                                if (methodRange <= 0) {
                                    query = "select * from " + TABLE_NAME + " where seq >= ? and thread_name = ? and version_name = ? and process_id = ? order by seq limit ? ";
                                    List<TraceLog> trace = queryAndPack(database.rawQuery(query, new String[]{String.valueOf(traceLog.seq), 1 == type ? "main" : traceLog.threadName, traceLog.versionName, String.valueOf(traceLog.processId), String.valueOf(methodCount)}));
                                    if (trace != null) {
                                        result.add(trace);
                                    }
                                    continue;
                                }
                                String startThreadName = 1 == type ? "main" : traceLog.threadName;
                                // 向前取methodRange条,以其中最早的一条作为起点
                                query = "select * from " + TABLE_NAME + " where seq < ? and thread_name = ? and version_name = ? and process_id = ? order by seq desc limit ? ";
                                // Fetches up to methodRange earlier rows in descending order, so
                                // the last row in the cursor is the earliest of them.
                                cursor = database.rawQuery(query, new String[]{String.valueOf(traceLog.seq), startThreadName, traceLog.versionName, String.valueOf(traceLog.processId), String.valueOf(methodRange)});
                                int startSeq = -1;
                                if (cursor != null && cursor.moveToLast()) {
                                    startSeq = cursor.getInt(cursor.getColumnIndex("seq"));
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                                // If there is no earlier row, the window starts at the matched
                                // row. For example, with a match at seq 500 and a range of 3 and
                                // rows 497 to 499 present, the window starts at 497.
                                if (startSeq <= 0) {
                                    startSeq = (int) traceLog.seq;
                                }

                                // Reads methodCount rows upward from the chosen start on the same
                                // thread, version and process.
                                query = "select * from " + TABLE_NAME + " where seq >= ? and thread_name = ? and version_name = ? and process_id = ? order by seq limit ? ";
                                List<TraceLog> trace = queryAndPack(database.rawQuery(query, new String[]{String.valueOf(startSeq), startThreadName, traceLog.versionName, String.valueOf(traceLog.processId), String.valueOf(methodCount)}));
                                if (trace != null) {
                                    result.add(trace);
                                }
                            }
                            break;
                        default:
                            for (TraceLog traceLog : methodTraceLogList) {
                                if (traceLog == null) {
                                    continue;
                                }
                                // Here the start is computed directly as seq minus the range, with
                                // a floor of 1, instead of being looked up. The new start is
                                // written back into the fetched row's seq. For example, seq 10
                                // with a range of 30 gives -20, which becomes 1.
                                if (methodRange > 0) {
                                    long startSeq = traceLog.seq - methodRange;
                                    traceLog.seq = startSeq > 0 ? startSeq : 1;
                                }
                                String query = "select * from " + TABLE_NAME + " where seq >= ? and version_name = ? and process_id = ? order by seq limit ? ";
                                List<TraceLog> trace = queryAndPack(database.rawQuery(query, new String[]{String.valueOf(traceLog.seq), traceLog.versionName, String.valueOf(traceLog.processId), String.valueOf(methodCount)}));
                                if (trace != null) {
                                    result.add(trace);
                                }
                            }
                            break;
                    }
                } catch (Throwable e) {
                    // Any failure returns null, and windows already collected are dropped.
                    onError(e, true);
                    return null;
                }
                return result;
            }
        }
        return null;
    }

    /**
     * Returns rows with time at or before the given value, newest seq first. A limit of zero or
     * less becomes 2000.
     */
    public List<TraceLog> query(long time, int limit) {
        synchronized (lock) {
            try {
                SQLiteDatabase database;
                if ((database = dbHelper.getWritableDatabase()) != null) {
                    StringBuilder builder = new StringBuilder(" select * from ");
                    builder.append(TABLE_NAME);
                    builder.append(" where time <= ? ");

                    List<String> args = new ArrayList<>();
                    args.add(String.valueOf(time));

                    if (limit <= 0) {
                        limit = QUERY_SIZE_LIMIT;
                    }
                    builder.append(" order by seq desc limit ? ");
                    args.add(String.valueOf(limit));

                    Cursor cursor = database.rawQuery(builder.toString(), args.toArray(new String[]{}));
                    return queryAndPack(cursor);
                }
            } catch (Throwable e) {
                onError(e, true);
                return null;
            }
        }
        return null;
    }

    /**
     * Finds the latest row of methodNumber by time, then returns rows from a start seq onward in
     * the same process and version.
     */
    public List<TraceLog> query(String methodNumber, int methodCount, int type) {
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database;
                if ((database = dbHelper.getWritableDatabase()) != null) {
                    StringBuilder builder = new StringBuilder("select * from ");
                    builder.append(TABLE_NAME);
                    builder.append(" where method_number = ? order by time desc limit 1 ");

                    String[] args = null;
                    if (!TextUtils.isEmpty(methodNumber)) {
                        args = new String[]{methodNumber};
                    }
                    cursor = database.rawQuery(builder.toString(), args);
                    long maxSeqNumber = -1;
                    String versionName = null;
                    int processId = -1;
                    if (cursor != null && cursor.getCount() > 0) {
                        // The query has limit 1, so this loop runs at most once.
                        while (cursor.moveToNext()) {
                            maxSeqNumber = cursor.getLong(cursor.getColumnIndex("seq"));
                            versionName = cursor.getString(cursor.getColumnIndex("version_name"));
                            processId = cursor.getInt(cursor.getColumnIndex("process_id"));
                        }
                        cursor.close();
                    }
                    if (maxSeqNumber < 0) {
                        return null;
                    }

                    // Types 1 and 2 floor the start at 1. Type 2 also doubles the count, so the
                    // window reaches as far past the match as before it. For example, seq 100 with
                    // a count of 30 and type 2 gives a start of 70 and a limit of 61.
                    long minSeqNumber = maxSeqNumber - methodCount;
                    switch (type) {
                        case 1:
                            minSeqNumber = minSeqNumber > 0 ? minSeqNumber : 1;
                            break;
                        case 2:
                            minSeqNumber = minSeqNumber > 0 ? minSeqNumber : 1;
                            methodCount *= 2;
                            break;
                        default:
                            break;
                    }

                    builder = new StringBuilder(" select * from ");
                    builder.append(TABLE_NAME);
                    builder.append(" where seq >= ? ");

                    List<String> args2 = new ArrayList<>();
                    args2.add(String.valueOf(minSeqNumber));

                    // The filters are added only when the found row supplied a process id or a
                    // version.
                    if (processId != -1) {
                        builder.append(" and process_id = ? ");
                        args2.add(String.valueOf(processId));
                    }

                    if (!TextUtils.isEmpty(versionName)) {
                        builder.append(" and version_name = ? ");
                        args2.add(versionName);
                    }

                    // A count of zero or less adds no order and no limit, so every row from the
                    // start seq is returned.
                    if (methodCount > 0) {
                        if (methodCount > QUERY_SIZE_LIMIT) {
                            methodCount = QUERY_SIZE_LIMIT;
                        }
                        builder.append(" order by seq limit ? ");
                        // One is added so the matched row itself fits in the window, which makes
                        // the largest limit 2001.
                        args2.add(String.valueOf(methodCount + 1));
                    }

                    cursor = database.rawQuery(builder.toString(), args2.toArray(new String[]{}));
                    return queryAndPack(cursor);
                }
            } catch (Throwable e) {
                onError(e, true);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the oldest rows by time. Limits of zero or less give null, and limits above 2000 are
     * cut to 2000.
     */
    public List<TraceLog> query(int limit) {
        synchronized (lock) {
            if (limit <= 0) {
                return null;
            }
            if (limit > QUERY_SIZE_LIMIT) {
                limit = QUERY_SIZE_LIMIT;
            }

            try {
                SQLiteDatabase database;
                database = dbHelper.getWritableDatabase();
                if (database == null) {
                    return null;
                }
                StringBuilder builder = new StringBuilder("select * from ");
                builder.append(TABLE_NAME);
                builder.append("  order by time limit ? ");

                Cursor cursor = database.rawQuery(builder.toString(), new String[]{String.valueOf(limit)});
                return queryAndPack(cursor);
            } catch (Throwable e) {
                onError(e, true);
                return null;
            }
        }
    }

    /**
     * Turns each remaining cursor row into a TraceLog and always closes the cursor. It returns
     * null, not an empty list, for a null cursor or one with no rows.
     */
    public static List<TraceLog> queryAndPack(Cursor cursor) {
        List<TraceLog> result = null;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    result = new ArrayList<>();
                    // Column indexes are looked up once and not for every row.
                    int seqColumnIndex = cursor.getColumnIndex("seq");
                    int methodNumberColumnIndex = cursor.getColumnIndex("method_number");
                    int processIdColumnIndex = cursor.getColumnIndex("process_id");
                    int threadIdColumnIndex = cursor.getColumnIndex("thread_id");
                    int threadNameColumnIndex = cursor.getColumnIndex("thread_name");
                    int versionNameColumnIndex = cursor.getColumnIndex("version_name");
                    int timeColumnIndex = cursor.getColumnIndex("time");
                    while (cursor.moveToNext()) {
                        result.add(new TraceLog(
                                cursor.getLong(seqColumnIndex),
                                cursor.getString(methodNumberColumnIndex),
                                cursor.getInt(processIdColumnIndex),
                                cursor.getLong(threadIdColumnIndex),
                                cursor.getString(threadNameColumnIndex),
                                cursor.getString(versionNameColumnIndex),
                                cursor.getLong(timeColumnIndex)));
                    }
                }
            } finally {
                // Closes the cursor even if reading a row throws, because callers pass freshly
                // opened cursors and never close them.
                cursor.close();
            }
        }
        return result;
    }

    private int getMaxMethodCount() {
        // A configured value of zero or less falls back to 300000.
        if (TraceDBManager.getInstance().getMaxMethodCount() > 0) {
            return TraceDBManager.getInstance().getMaxMethodCount();
        }
        return 300000;
    }

    private void onError(Throwable e, boolean isQuery) {
        // Write paths pass false and read paths pass true, so TraceDBManager can tell the two
        // kinds of failure apart.
        TraceDBManager.getInstance().onError(e, isQuery);
    }

}

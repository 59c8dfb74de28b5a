/*
 * Keeps one instance per process that stores trace logs through a DBHandler and answers trace
 * queries as JSON strings. init must run first; until then the other database calls return null or
 * 0 or do nothing, except fetchOldProcessTrace, which reads the database file directly. A fetch
 * queries at once when no OnTraceListener was given. Otherwise it records a QueryParam in taskMap
 * under a rolling task id and asks the listener to tag the task, and notifyTask later runs the
 * query and passes the JSON to the waiting callback. The public fetchTrace methods block for up to
 * TASK_TIME_OUT ms on that callback and fall back to a direct query if it has not arrived.
 */
package com.meituan.android.common.holmes.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.bean.TraceLog;
import com.meituan.android.common.holmes.util.GsonUtil;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class TraceDBManager {

    // task type
    public static final int TASK_TYPE_DEFAULT = 1;
    // 1 << 1 gives 2, so the task types are 1, 2, 3 and 4.
    public static final int TASK_TYPE_APP_CRASH = TASK_TYPE_DEFAULT << 1;
    public static final int TASK_TYPE_QUERY = 3;
    public static final int TASK_TYPE_LOG = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface TASKTYPE {
    }

    private final static int FETCH_TYPE_METHOD_NUMBER = 0;
    private final static int FETCH_TYPE_TIME_AND_SIZE = 1;

    // The direction values reuse the fetch-type numbers: backward is 0, forward is 1 and both-side
    // is 1 << 1 = 2. They are only passed on to DBHandler and never compared here.
    public final static int QUERY_DIRECTION_BACKWARD = FETCH_TYPE_METHOD_NUMBER;
    public final static int QUERY_DIRECTION_FORWARD = FETCH_TYPE_TIME_AND_SIZE;
    public final static int QUERY_DIRECTION_BOTH_SIDE = FETCH_TYPE_TIME_AND_SIZE << 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DIRECTION {
    }

    /**
     * 最长等待时间
     */
    public final static int TASK_TIME_OUT = 800;

    private DBHandler dbHandler;
    private OnTraceListener onTraceListener;

    // Holds everything a deferred query needs so that notifyTask can run it later; taskType holds
    // a FETCH_TYPE value, not a TASK_TYPE one. Fields the builders leave unset keep their
    // defaults: size 0, startTime 0 and methodNumber null.
    private static class QueryParam {
        public int taskType;
        public String methodNumber;
        public long threadId;
        public String threadName;
        public int queryDirection;
        public int size;
        public long startTime;
        public OnTraceTaskListener onTraceTaskListener;
    }

    // Maps the task ids handed to setTaskTag to their pending queries, guarded by synchronizing on
    // this instance in fetchTrace and notifyTask; a reused id replaces the earlier entry.
    private SparseArray<QueryParam> taskMap = new SparseArray<>();
    private int taskId = 0;
    private Context context;

    public static TraceDBManager getInstance() {
        return SubHolder.INSTANCE;
    }

    private static final class SubHolder {
        private static final TraceDBManager INSTANCE = new TraceDBManager();
    }

    // Only the first call takes effect, because later calls find context already set, and the
    // listener given then is kept for the life of the process. The application context is stored,
    // while DBHandler receives the context exactly as passed.
    public void init(Context context, OnTraceListener onTraceListener) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.onTraceListener = onTraceListener;
            if (dbHandler == null) {
                dbHandler = new DBHandler(context);
            }
        }
    }

    public String getDbPath() {
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.getDbPath();
    }

    public int getTraceLogCount() {
        if (dbHandler == null) {
            return 0;
        }
        return dbHandler.count();
    }

    private List<TraceLog> query(int size) {
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.query(size);
    }

    private List<TraceLog> query(String medothNumber, int size,
            @DIRECTION final int queryDirection) {
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.query(medothNumber, size, queryDirection);
    }

    private List<TraceLog> query(long startTime, int size) {
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.query(startTime, size);
    }

    public List<List<TraceLog>> queryTraceLog(String medothNumber, int size,
            @DIRECTION int queryDirection, int threadCount) {
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.queryTraceLog(medothNumber, size, queryDirection, threadCount);
    }

    private List<TraceLog> queryTraceLogByProcessId(int processId, int size) {
        if (dbHandler == null) {
            return null;
        }
        return dbHandler.queryTraceLogByProcessId(processId, size);
    }

    public void insert(Collection<TraceLog> traceLogCollection) {
        if (traceLogCollection == null || traceLogCollection.isEmpty()) {
            return;
        }
        if (dbHandler == null) {
            return;
        }
        dbHandler.insert(traceLogCollection);
    }

    public void insert(TraceLog traceLog) {
        if (traceLog == null) {
            return;
        }
        if (dbHandler == null) {
            return;
        }
        dbHandler.insert(traceLog);
    }

    // Calls the listener twice. Returns -1 when there is no listener or when it reports 0 or less;
    // for example, a listener returning 0 gives -1.
    public int getMaxMethodCount() {
        if (onTraceListener != null && onTraceListener.getMaxMethodCount() > 0) {
            return onTraceListener.getMaxMethodCount();
        }
        return -1;
    }

    public void onError(Throwable throwable, boolean isFatal) {
        if (onTraceListener != null) {
            onTraceListener.onError(throwable, isFatal);
        }
    }

    // Reads the rows of an earlier process. After init it delegates to DBHandler; before init it
    // opens holmes.db read-only straight from the app's database directory.
    public List<TraceLog> fetchOldProcessTrace(Context context, int oldProcessId, int size) {
        if (dbHandler == null) {
            if (context == null) {
                return null;
            }
            File oldDbFile = context.getDatabasePath(DBHelper.DATABASE_NAME);
            if (!oldDbFile.exists()) {
                return null;
            }
            try {
                SQLiteDatabase dbHandler = SQLiteDatabase
                        .openDatabase(oldDbFile.getAbsolutePath(), null,
                                SQLiteDatabase.OPEN_READONLY);
                if (dbHandler == null) {
                    return null;
                }
                // 最多2000条
                if (size >= 2000) {
                    // For example, a size of 5000 becomes 2000, while smaller sizes pass through
                    // unchanged.
                    size = 2000;
                }
                // Rows are taken newest-first by seq so that the limit keeps the most recent
                // entries, and the list is then reversed into oldest-first order.
                String sql = "select * from " + DBHelper.TABLE_NAME + " where "
                        + DBHelper.COLUMN_PROCESS_ID + " = " + oldProcessId + " order by "
                        + DBHelper.COLUMN_SEQ + " desc limit " + size;
                Cursor cursor = dbHandler.rawQuery(sql, null);
                List<TraceLog> traceLogList = DBHandler.queryAndPack(cursor);
                if (traceLogList != null) {
                    Collections.reverse(traceLogList);
                }
                return traceLogList;
            } catch (Exception ignore) {
                // Any failure, such as a missing table or an unreadable file, gives null instead
                // of an exception.
                return null;
            }
        } else {
            return queryTraceLogByProcessId(oldProcessId, size);
        }
    }

    // Blocking wrapper in which the callback stores the JSON and releases the latch. If setTaskTag
    // refuses the task, onComplete(null) releases the latch at once and null is returned without
    // the fallback query.
    public String fetchTrace(String methodNumber, int size, @DIRECTION int queryDirection) {
        final String[] content = {null};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        fetchTrace(methodNumber, size, queryDirection, new OnTraceTaskListener() {
            @Override
            public void onComplete(String traceData) {
                content[0] = traceData;
                countDownLatch.countDown();
            }
        });
        try {
            // An interrupt is swallowed, and the count check below then treats it like a timeout.
            countDownLatch.await(TASK_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignore) {
        }
        // A count still at 1 means no callback arrived within 800 ms, so the query runs on this
        // thread. A callback that arrives later still writes into content, but the value is no
        // longer read.
        if (countDownLatch.getCount() > 0) {
            // 超时
            content[0] = toJson(query(methodNumber, size, queryDirection));
        }
        return content[0];
    }

    // Uses the same wait-and-fallback scheme as the method-number variant, for a query by start
    // time and size.
    public String fetchTrace(long startTime, int size) {
        final String[] content = {null};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        fetchTrace(startTime, size, new OnTraceTaskListener() {
            @Override
            public void onComplete(String traceData) {
                content[0] = traceData;
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await(TASK_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignore) {
        }
        // The fallback passes the list to toJson without the reversal that the callback paths
        // apply.
        if (countDownLatch.getCount() > 0) {
            // 超时
            content[0] = toJson(query(startTime, size));
        }
        return content[0];
    }

    private void fetchTrace(String medothNumber, int size, @DIRECTION int queryDirection,
            OnTraceTaskListener onTraceTaskListener) {
        // Locks on this instance so that building the task, bumping taskId and storing the entry
        // in taskMap cannot interleave with another fetch or with notifyTask.
        synchronized (TraceDBManager.this) {
            QueryParam queryParam = new QueryParam();
            queryParam.taskType = FETCH_TYPE_METHOD_NUMBER;
            // An empty method number stays null and a size of 0 or less stays 0; both reach
            // DBHandler as they are.
            if (!TextUtils.isEmpty(medothNumber)) {
                queryParam.methodNumber = medothNumber;
            }
            if (size > 0) {
                queryParam.size = size;
            }
            queryParam.queryDirection = queryDirection;
            queryParam.onTraceTaskListener = onTraceTaskListener;
            fetchTrace(queryParam, onTraceTaskListener);
        }
    }

    private void fetchTrace(long startTime, int size, OnTraceTaskListener onTraceTaskListener) {
        synchronized (TraceDBManager.this) {
            QueryParam queryParam = new QueryParam();
            queryParam.taskType = FETCH_TYPE_TIME_AND_SIZE;
            if (startTime > 0) {
                queryParam.startTime = startTime;
            }
            if (size > 0) {
                queryParam.size = size;
            }
            queryParam.onTraceTaskListener = onTraceTaskListener;
            fetchTrace(queryParam, onTraceTaskListener);
        }
    }

    private void fetchTrace(QueryParam queryParam, OnTraceTaskListener onTraceTaskListener) {
        // Before init the callback gets null at once, which releases any waiting latch.
        if (context == null || dbHandler == null) {
            onTraceTaskListener.onComplete(null);
            return;
        }
        if (onTraceListener != null) {
            // Ids run from 1 to 501: at 500 the next id is 501, and the call after that resets to
            // 0 and increments to 1.
            if (taskId > 500) {
                taskId = 0;
            }
            taskId++;
            // 标记任务
            taskMap.put(taskId, queryParam);
            // The listener is only told the TASK_TYPE_QUERY tag and must later call notifyTask
            // with this id for the callback to fire. A false return completes the task with null
            // right away.
            if (!onTraceListener.setTaskTag(taskId, TASK_TYPE_QUERY)) {
                onTraceTaskListener.onComplete(null);
            }
        } else {
            // 没有listener，在当前进程进行查询
            switch (queryParam.taskType) {
                case FETCH_TYPE_METHOD_NUMBER:
                    onTraceTaskListener.onComplete(
                            toJson(query(queryParam.methodNumber, queryParam.size,
                                    queryParam.queryDirection)));
                    break;
                // A null list skips onComplete entirely, so a blocking caller waits out the full
                // timeout before its own fallback query.
                case FETCH_TYPE_TIME_AND_SIZE:
                    List<TraceLog> list = query(queryParam.startTime, queryParam.size);
                    if (list != null) {
                        // The list is reversed here and in notifyTask, so both callback paths
                        // return the reverse of DBHandler's order.
                        Collections.reverse(list);
                        onTraceTaskListener.onComplete(toJson(list));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Wraps the list as the only element of a list of lists inside a Data with id -1 and type
    // trace, then serializes it with the shared Gson instance. A null list gives null rather than
    // a JSON object.
    private static String toJson(List<TraceLog> list) {
        if (list == null) {
            return null;
        }
        Data data = new Data("-1", "trace");
        data.setTraceLog(Collections.singletonList(list));
        return GsonUtil.getGson().toJson(data);
    }

    public interface OnTraceListener {
        /**
         * 标记任务
         *
         * @param taskId   任务id
         * @param taskType 任务类型 {@link #TASK_TYPE_DEFAULT} etc.
         * @return true->通知成功，将等待回调
         */
        boolean setTaskTag(int taskId, @TASKTYPE int taskType);

        /**
         * 返回可采集最大数量
         *
         * @return 忽略小于等于0的数
         */
        int getMaxMethodCount();

        void onError(Throwable e, boolean isInitialize);
    }

    public interface OnTraceTaskListener {
        void onComplete(String traceData);
    }

    /**
     * 通知TraceDBManager任务执行结束
     *
     * @param taskId 任务id
     */
    public void notifyTask(int taskId) {
        // The put into taskMap happens before setTaskTag inside the same reentrant lock, so
        // notifyTask finds the entry even if the listener calls it immediately, on this thread or
        // another. An unknown id or a missing callback does nothing.
        synchronized (TraceDBManager.this) {
            QueryParam param = taskMap.get(taskId);
            if (param != null && param.onTraceTaskListener != null) {
                List<TraceLog> traceLogList = null;
                // The query runs on the notifying thread while the lock is held.
                switch (param.taskType) {
                    case FETCH_TYPE_METHOD_NUMBER:
                        traceLogList = query(param.methodNumber, param.size, param.queryDirection);
                        break;
                    case FETCH_TYPE_TIME_AND_SIZE:
                        traceLogList = query(param.startTime, param.size);
                        if (traceLogList != null) {
                            Collections.reverse(traceLogList);
                        }
                        break;
                    default:
                        break;
                }
                // 不论是否为null，都要返回
                param.onTraceTaskListener.onComplete(toJson(traceLogList));
            }
        }
    }

}

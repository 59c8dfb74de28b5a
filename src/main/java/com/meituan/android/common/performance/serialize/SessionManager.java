/*
 * Gathers the content of registered ISession objects and uploads it as one JSON body with env,
 * logs and tsd parts. Sessions register by key into a concurrent map. A 30-minute timer, started
 * by the single instance's constructor, reads each session's cached content and clears its store,
 * while reportSession reads from the database on the IO thread instead. Each session's string goes
 * to logs or tsd according to its type, and the combined body is posted on the report thread.
 */
package com.meituan.android.common.performance.serialize;

import android.text.TextUtils;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.thread.Task;
import com.meituan.android.common.performance.thread.ThreadManager;
import com.meituan.android.common.performance.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionManager {

    /**
     * Milliseconds per minute; 30 * MINUTE = 1,800,000 ms is both the first delay and the period
     * of the cache timer.
     */
    private static final int MINUTE = 60 * 1000;

    /**
     * Source selectors for startReportSession: FROM_DB reads getSessionFromDB without clearing,
     * and FROM_CACHE reads getSession and then clears the session's store.
     */
    private static final int FROM_DB = 1;

    private static final int FROM_CACHE = 2;

    private static volatile SessionManager mInstance;

    private ConcurrentHashMap<String, ISession> mSessionMap = new ConcurrentHashMap<String, ISession>();

    /**
     * Building the instance opens the database helper on the IO thread and starts the periodic
     * cache upload; a failure while scheduling these is swallowed, so the instance is still built.
     */
    private SessionManager() {
        try {
            ThreadManager.getInstance().postIO(new Task() {
                @Override
                public void schedule() {
                    CacheDBHelper.getInstance();
                }
            });
            ThreadManager.getInstance().scheduleAtFixedRate(new Task() {
                @Override
                public void schedule() {
                    startReportSession(FROM_CACHE);
                }
            }, MINUTE * 30, MINUTE * 30);
        } catch (Throwable ignored) {}
        LogUtil.d("PerformanceManager", "启动session定时上报");
    }

    /**
     * Parses each string as a JSON object and appends it; strings that fail to parse are skipped,
     * so result may hold fewer entries than data.
     */
    private void addArrayData(List<String> data, JSONArray result) {
        if (data == null || data.size() == 0 || result == null) {
            return;
        }
        for (String temp : data) {
            JSONObject object = null;
            try {
                object = new JSONObject(temp);
            } catch (JSONException ignored) {
            } finally {
                if (object != null) {
                    result.put(object);
                }
            }
        }
    }

    /**
     * Double-checked locking; mInstance is volatile, so other threads see a fully built instance.
     */
    public static SessionManager getInstance() {
        if (mInstance == null) {
            synchronized (SessionManager.class) {
                if (mInstance == null) {
                    mInstance = new SessionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds {env, logs, tsd} and posts it, leaving out logs or tsd when its list is empty;
     * startReportSession calls this only when at least one list is non-empty.
     */
    private void report(final List<String> logs, final List<String> tsds) {
        JSONObject json = new JSONObject();
        JSONObject env = PerformanceManager.getEnvironment().getEnvironment();
        try {
            json.put("env", env);
        } catch (JSONException ignored) {}
        if (logs.size() > 0) {
            JSONArray jsonLogs = new JSONArray();
            addArrayData(logs, jsonLogs);
            try {
                json.put("logs", jsonLogs);
            } catch (JSONException ignored) {}
        }
        if (tsds.size() > 0) {
            JSONArray jsonTsds = new JSONArray();
            addArrayData(tsds, jsonTsds);
            try {
                json.put("tsd", jsonTsds);
            } catch (JSONException ignored) {}
        }
        NetReport.report("http://collect.example/api/collect", json.toString());
    }

    private void startReportSession(int type) {
        List<String> logs = new ArrayList<String>();
        List<String> tsds = new ArrayList<String>();
        for (String key : mSessionMap.keySet()) {
            ISession session = mSessionMap.get(key);
            if (session == null) {
                continue;
            }
            String temp = "";
            if (type == FROM_CACHE) {
                // With the cache as source, the content is read and the session's store is cleared
                // right away, before the upload runs.
                temp = session.getSession();
                session.clearDB();
            } else if (type == FROM_DB) {
                temp = session.getSessionFromDB();
            }
            if (TextUtils.isEmpty(temp)) {
                continue;
            }
            // Sessions whose type is neither "logs" nor "tsd" add nothing.
            if (TextUtils.equals(session.getType(), "logs")) {
                logs.add(temp);
            } else if (TextUtils.equals(session.getType(), "tsd")) {
                tsds.add(temp);
            }
        }
        if (logs.size() != 0 || tsds.size() != 0) {
            ThreadManager.getInstance().postReport(new Task() {
                @Override
                public void schedule() {
                    report(logs, tsds);
                }
            });
        }
    }

    /**
     * Clearing mInstance makes the next getInstance build a new manager, and that manager
     * schedules another timer.
     */
    public void realease() {
        mInstance = null;
    }

    public void registerSession(ISession session) {
        // putIfAbsent keeps the first session registered under a key; a later session with the
        // same key is ignored.
        mSessionMap.putIfAbsent(session.getKey(), session);
    }

    public void reportSession() {
        ThreadManager.getInstance().postIO(new Task() {
            @Override
            public void schedule() {
                startReportSession(FROM_DB);
            }
        });
    }

    public void unRegisterSession(ISession session) {
        mSessionMap.remove(session.getKey());
    }
}

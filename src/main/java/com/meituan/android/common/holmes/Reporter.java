package com.meituan.android.common.holmes;

import android.os.AsyncTask;
import android.util.Log;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.util.GsonUtil;
import com.meituan.android.common.holmes.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

/**
 * Sends what the commands collected to the log channel (Babel, type {@link HolmesConstant#BABEL_TYPE}).
 * The last reports are also kept in memory, newest last.
 */
public final class Reporter {
    private static final int KEEP = 200;
    /**
     * Add-then-trim and the copy run in synchronized blocks, so the size check and the removal
     * happen as one step.
     */
    private static final List<Data> REPORTED = Collections.synchronizedList(new ArrayList<Data>());

    private Reporter() {
    }

    public static void reportData(Data data) {
        if (data == null) {
            return;
        }
        synchronized (REPORTED) {
            REPORTED.add(data);
            // Holds at most KEEP (200) entries: the 201st add drops the oldest at index 0.
            if (REPORTED.size() > KEEP) {
                REPORTED.remove(0);
            }
        }
        Map<String, Object> optional = new HashMap<>();
        optional.put("id", data.getId());
        optional.put("type", data.getType());
        // The whole Data goes out as Gson JSON, with id and type also in the optional map.
        com.meituan.android.common.babel.Babel.log(HolmesConstant.BABEL_TYPE, GsonUtil.getGson().toJson(data), optional);
        if (Holmes.isDebug()) {
            Log.d("holmes", "report " + data.getId() + " " + data.getType());
        }
    }

    public static void reportDataAsync(final List<Data> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Runs on the shared AsyncTask pool, so the hooked thread does not wait; items in one list
        // are sent in order by one worker.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (Data data : dataList) {
                    reportData(data);
                }
            }
        });
    }

    public static void reportText(String id, String text) {
        Data data = new Data(id, Data.TYPE_TEXT);
        data.setText(text);
        reportData(data);
    }

    public static void reportCrashAsync(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        // Every crash report shares the id -1.
        final Data data = new Data("-1", Data.TYPE_DEFAULT);
        // The error is read now, on the calling thread; only the sending is deferred.
        data.addError(Util.getError(throwable));
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                reportData(data);
            }
        });
    }

    /** The reports sent so far (the newest {@value #KEEP}), oldest first. */
    public static List<Data> getReported() {
        synchronized (REPORTED) {
            // A copy, so callers can iterate while reports keep arriving.
            return new ArrayList<>(REPORTED);
        }
    }
}

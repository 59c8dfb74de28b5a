// Stand-in for the Babel log-upload SDK: logs are kept in memory (the newest 500) and written to logcat; nothing is uploaded.
package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Babel {
    private static final List<Log> LOGS = new ArrayList<>();

    public static void initSDK(Context context, String type, String token) {
    }

    public static void log(Log log) {
        keep(log);
    }

    public static void logLocalNew(Log log) {
        keep(log);
    }

    public static void log(String tag, String msg, Map<String, Object> optional) {
        keep(new Log.Builder(msg).tag(tag).optional(optional).ts(System.currentTimeMillis()).build());
    }

    private static void keep(Log log) {
        if (log == null) return;
        synchronized (LOGS) {
            LOGS.add(log);
            if (LOGS.size() > 500) LOGS.remove(0);
        }
        android.util.Log.d("Babel", log.tag + ": " + log.log);
    }

    public static List<Log> getLogs() {
        synchronized (LOGS) {
            return new ArrayList<>(LOGS);
        }
    }
}

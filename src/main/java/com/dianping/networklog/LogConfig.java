package com.dianping.networklog;

import android.content.Context;

/**
 * Settings of the network log: its app id, queue and file limits, how long files are kept, and
 * the context it writes with (set once at start with {@link #setContext(Context)}).
 */
public final class LogConfig {
    public static int APP_ID = 0;
    public static boolean DEBUG_CALLBACK = false;
    /** Files older than this (ms) are deleted. */
    public static long EXPIRE_DAYS = 7L * 24 * 60 * 60 * 1000;
    /**
     * This is 10 × 1024 × 1024 bytes, 10 MiB.
     */
    public static long MAX_FILE_SIZE = 10L * 1024 * 1024;
    public static int MAX_QUEUE_SIZE = 1000;
    /**
     * This is 50 MiB.
     */
    public static long MIN_FREE_SPACE = 50L * 1024 * 1024;

    private static volatile Context context;
    private static volatile UploadListener uploadListener;

    /** Told the result code of each day's upload. */
    public interface UploadListener {
        void onUploaded(String date, int code);
    }

    private LogConfig() {
    }

    public static void setContext(Context ctx) {
        // Only the application context is kept, so a passed activity is not held; null clears the
        // setting.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setUploadListener(UploadListener listener) {
        uploadListener = listener;
    }

    static void notifyUploadResult(String date, int code) {
        // The listener is read once into a local, so one cleared on another thread between the
        // test and the call cannot cause a null call.
        UploadListener l = uploadListener;
        if (l != null) {
            l.onUploaded(date, code);
        }
    }
}

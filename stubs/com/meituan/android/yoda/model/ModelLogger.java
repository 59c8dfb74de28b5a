// Stand-in for the verification SDK's statistics logger: events are written to the Android log only.
package com.meituan.android.yoda.model;

import android.os.SystemClock;
import android.util.Log;

/**
 * Page and click statistics of the verification screens. The maker's statistics service is not
 * part of this build, so every event ends in the log under tag "YodaStat".
 */
public final class ModelLogger {

    static final String TAG = "YodaStat";

    private ModelLogger() {
    }

    /**
     * An event built from its source: a Trackable view, or the parameters a page assembled.
     */
    public static Event of(Object source) {
        return new Event(source);
    }

    public static Event log(Object source) {
        return new Event(source);
    }

    public static Event report(Object source) {
        return new Event(source);
    }

    public static final class Event {
        private final Object source;

        Event(Object source) {
            this.source = source;
        }

        private void write(String kind) {
            String text;
            if (source instanceof Trackable) {
                Trackable t = (Trackable) source;
                text = "bid=" + t.getBid() + " requestCode=" + t.getRequestCode() + " action=" + t.getAction()
                        + " confirmType=" + t.getConfirmType() + " cid=" + t.getPageCid();
            } else {
                text = String.valueOf(source);
            }
            Log.d(TAG, kind + " " + text);
        }

        public void log() {
            write("view");
        }

        public void report() {
            write("click");
        }

        public void send() {
            write("click");
        }

        public void reportFocus() {
            write("focus");
        }

        public void onFocused() {
            write("focus");
        }
    }

    /**
     * What a tracked view carries for its statistics.
     */
    public interface Trackable {
        Trackable setBid(String bid);

        String getBid();

        Trackable setConfirmType(int confirmType);

        int getConfirmType();

        Trackable setRequestCode(String requestCode);

        String getRequestCode();

        long getPageDuration();

        Trackable setAction(String action);

        String getAction();

        Trackable setPageCid(String pageCid);

        String getPageCid();

        Trackable setPageInfoKey(String pageInfoKey);

        String getPageInfoKey();
    }

    /**
     * Plain holder of the Trackable fields; the page duration counts from its creation.
     */
    public static class TrackInfo implements Trackable {
        private String bid;
        private int confirmType;
        private String requestCode;
        private String action;
        private String pageCid;
        private String pageInfoKey;
        private final long createdAt = SystemClock.elapsedRealtime();

        @Override
        public Trackable setBid(String bid) {
            this.bid = bid;
            return this;
        }

        @Override
        public String getBid() {
            return bid;
        }

        @Override
        public Trackable setConfirmType(int confirmType) {
            this.confirmType = confirmType;
            return this;
        }

        @Override
        public int getConfirmType() {
            return confirmType;
        }

        @Override
        public Trackable setRequestCode(String requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public String getRequestCode() {
            return requestCode;
        }

        @Override
        public long getPageDuration() {
            return SystemClock.elapsedRealtime() - createdAt;
        }

        @Override
        public Trackable setAction(String action) {
            this.action = action;
            return this;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public Trackable setPageCid(String pageCid) {
            this.pageCid = pageCid;
            return this;
        }

        @Override
        public String getPageCid() {
            return pageCid;
        }

        @Override
        public Trackable setPageInfoKey(String pageInfoKey) {
            this.pageInfoKey = pageInfoKey;
            return this;
        }

        @Override
        public String getPageInfoKey() {
            return pageInfoKey;
        }
    }

    /**
     * Error and message log of the SDK (the maker's log upload is not part of this build).
     */
    public static final class LogReporter {
        private static final LogReporter INSTANCE = new LogReporter();

        public static LogReporter getInstance() {
            return INSTANCE;
        }

        public void report(String message, Object where, String extra) {
            Log.w(TAG, message + " @" + (where == null ? null : where.getClass().getSimpleName()) + " " + extra);
        }

        public void error(String message, Object where, String extra) {
            report(message, where, extra);
        }

        public void log(String message, Object where, String extra) {
            report(message, where, extra);
        }
    }
}

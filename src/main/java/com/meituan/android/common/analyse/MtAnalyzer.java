/*
 * A singleton front end that passes activity lifecycle calls and events to an Analyzer built by
 * the factory given to init(). onStart, onStop and logEvent are queued on the shared AnalyseBus
 * thread, so the Analyzer handles them serially and off the caller's thread. launchReport and
 * settingReport call the Analyzer directly. init() must run before getInstance(), and a later
 * init() replaces the instance.
 */
package com.meituan.android.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.Analyzer;
import com.meituan.android.common.statistics.Statistics;

import java.util.Map;

import org.json.JSONObject;

public class MtAnalyzer {

    private final Analyzer mAnalyzer;
    private final AnalyseBus mAnalyseBus;
    private static MtAnalyzer sInstance;

    private MtAnalyzer(Context context, Analyzer.AnalyzerFactory analyzerFactory) {
        mAnalyzer = analyzerFactory.getAnalyzer(context);
        mAnalyseBus = AnalyseBus.getInstance();
    }

    /**
     * Each call builds a new Analyzer through the factory, and callers already holding the old
     * instance keep using it.
     */
    public static synchronized void init(Context context, Analyzer.AnalyzerFactory analyzerFactory) {
        sInstance = new MtAnalyzer(context, analyzerFactory);
    }

    public static MtAnalyzer getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Must call init before getInstance");
        }
        return sInstance;
    }

    public Analyzer getAnalyzer() {
        return mAnalyzer;
    }

    public void onStart(final Activity activity) {
        mAnalyseBus.commit(new Runnable() {

            @Override
            public void run() {
                mAnalyzer.onStart(activity);
            }
        });
    }

    public void onStop(final Activity activity) {
        mAnalyseBus.commit(new Runnable() {

            @Override
            public void run() {
                mAnalyzer.onStop(activity);
            }
        });
    }

    public void logEvent(final String mpt, final Map<String, Object> data) {
        // Events named MPT, in any letter case, are dropped before anything is queued, and
        // Analyzer.logEvent applies the same filter.
        if (!TextUtils.isEmpty(mpt) && mpt.equalsIgnoreCase("MPT")) {
            return;
        }

        try {
            Statistics.getChannel();
            if (!TextUtils.isEmpty(mpt) && mpt.equalsIgnoreCase("MGE")) {
                JSONObject mpjObj = new JSONObject();
                mpjObj.put("nm", "mge");
                if (data.get("bid") != null)
                    mpjObj.put("val_bid", data.get("bid"));
                if (data.get("cid") != null)
                    mpjObj.put("val_cid", data.get("cid"));
                if (data.get("val") != null) {
                    JSONObject valJson = new JSONObject();
                    JSONObject other = new JSONObject();
                    other.put("analyse_val", data.get("val"));
                    valJson.put("custom", other);
                    mpjObj.put("val_val", valJson);
                }
                if (data.get("act") != null)
                    mpjObj.put("val_act", data.get("act"));
                if (data.get("lab") != null)
                    mpjObj.put("val_lab", data.get("lab"));
            }
        } catch (Exception e) {

        }
        // The same map is read later on the bus thread when the Analyzer serializes it, so changes
        // the caller makes after this call can appear in the stored event.
        mAnalyseBus.commit(new Runnable() {

            @Override
            public void run() {
                mAnalyzer.logEvent(mpt, data);
            }
        });
    }
    /**
     * Runs on the caller's thread; reportInfo then starts an asynchronous one-off upload with type
     * launch.
     */
    public void launchReport(Map<String, Object> data){
        mAnalyzer.reportInfo(data, "launch");
    }

    /**
     * Same path as launchReport, but the upload type is chset.
     */
    public void settingReport(Map<String, Object> data){
        mAnalyzer.reportInfo(data, "chset");
    }
}

/*
 * Times WebView page loads per URL and reports them through
 * PerformanceManager.customizePerformancePost: each load as a "timer" metric, each error as a
 * timer plus a "counter". onPageStarted stamps the URL's uptime in reportUrls, and onPageFinished
 * or onReceivedError reports the elapsed time and empties the map. URLs given to
 * shouldOverrideUrlLoading go into skipSets and are never timed. Both collections are a plain
 * HashMap and HashSet, used without locking.
 */
package com.meituan.android.common.performance;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

//WebView加载耗时上报类，在WebViewClient的onPageFinished、onPageStarted、onReceivedError中调用对应方法。
public class WebViewClientAnalyser {

    private static final String TAG = "PerformanceWebClient";
    /**
     * Durations above 120000 ms, or negative ones, are dropped by isBadCase().
     */
    private static final int MAX_TIME = 120 * 1000;
    /**
     * Holds at most one entry, because every callback clears it and onPageStarted then adds at
     * most one URL.
     */
    Map<String, Long> reportUrls = new HashMap<String, Long>();
    /**
     * Never cleared, so a skipped URL stays skipped for the life of this object.
     */
    Set<String> skipSets = new HashSet<>();

    WebViewClientAnalyser() {
    }

    public void onPageFinished(String url) {
        // uptimeMillis does not count deep sleep, so time the device spends asleep during a load
        // is not counted.
        final long currTime = SystemClock.uptimeMillis();
        if (skipSets.contains(url)) {
            Log.d(TAG, "skip url on loadFinish");
            reportUrls.clear();
            return;
        }
        if (reportUrls.containsKey(url)) {
            reportLoadTime(url, currTime - reportUrls.get(url));
        }
        reportUrls.clear();
    }

    public void onPageStarted(String url) {
        final long currTime = SystemClock.uptimeMillis();
        // A start while another URL is pending reports the earlier one as ending now, e.g. A
        // started at 1000 and B at 1800 reports A as 800 ms.
        if (!reportUrls.isEmpty()) {
            for (String tUrl : reportUrls.keySet()) {
                reportLoadTime(tUrl, currTime - reportUrls.get(tUrl));
            }
        }
        reportUrls.clear();
        if (skipSets.contains(url)) {
            Log.d(TAG, "skip url on startLoad");
            return;
        }
        reportUrls.put(url, currTime);
    }

    public void onReceivedError(String url, int errorCode) {
        final long currTime = SystemClock.uptimeMillis();
        if (reportUrls.containsKey(url)) {
            reportLoadError(url, currTime - reportUrls.get(url), errorCode);
        } else {
            // An error with no matching start is reported with time 0, which isBadCase() accepts.
            reportLoadError(url, 0, errorCode);
        }
        reportUrls.clear();
    }

    public void shouldOverrideUrlLoading(String url) {
        skipSets.add(url);
    }

    private void reportLoadTime(String url, long time) {
        try {
            if (!isBadCase(time)) {
                Map<String, Object> tags = new HashMap<>();
                Uri parseUrl = Uri.parse(url);
                // The name tag is host plus path, so query and fragment never split the metric.
                tags.put("name", parseUrl.getHost() + parseUrl.getPath());
                Map<String, Object> values = new HashMap<>();
                values.put("mobile.webview.load", time);
                PerformanceManager.customizePerformancePost("timer", values, tags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isBadCase(long curTime) {
        return curTime < 0 || curTime > MAX_TIME;
    }

    private void reportLoadError(String url, long time, int errorCode) {
        try {
            if (!isBadCase(time)) {
                Map<String, Object> tags = new HashMap<>();
                Uri parseUrl = Uri.parse(url);
                tags.put("name", parseUrl.getHost() + parseUrl.getPath());
                tags.put("code", errorCode);

                Map<String, Object> values = new HashMap<>();
                values.put("mobile.webview.load", time);
                PerformanceManager.customizePerformancePost("timer", values, tags);

                Map<String, Object> value = new HashMap<>();
                // The counter value is the string "1", not a number.
                value.put("mobile.webview.error", "1");
                PerformanceManager.customizePerformancePost("counter", value, tags);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

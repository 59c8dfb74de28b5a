/*
 * Uploads what MetricsCache has collected. The first getInstance call subscribes the reporter to
 * background transitions, which trigger a one-off upload, and scheduleReport adds a repeating one.
 * Each round posts drained metrics as one compressed JSON body with env and tsd keys. On a
 * separate worker thread it then sends stored crashes as compressed form-encoded requests, and
 * caught exceptions and ANRs through Babel.log. Sent error records are removed from the cache by
 * guid, crashes only once the server's body reports status 200.
 */
package com.meituan.metrics.net.report;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.Environment;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.anr.AnrInfo;
import com.meituan.metrics.cache.MetricsCache;
import com.meituan.metrics.crash.CrashInfo2;
import com.meituan.metrics.lifecycle.ActivityLifecycleMonitor;
import com.meituan.metrics.lifecycle.ForegroundListener;
import com.meituan.metrics.model.BaseMetric;
import com.meituan.metrics.net.retrofit.MetricsRetrofit;
import com.meituan.metrics.util.Compressor;
import com.meituan.metrics.util.DebugLog;
import com.meituan.metrics.util.thread.SafeRunnable;
import com.meituan.metrics.util.thread.ThreadManager;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetricsReporter implements ForegroundListener {

    private static MetricsReporter instance;

    /**
     * Set once the repeating task is registered, so later scheduleReport calls do nothing.
     */
    private boolean reportScheduled;

    public static MetricsReporter getInstance() {
        if (instance == null) {
            synchronized (MetricsReporter.class) {
                if (instance == null) {
                    // Registered inside the lock right after construction, so the reporter
                    // subscribes once.
                    instance = new MetricsReporter();
                    // 监听前后台切换
                    ActivityLifecycleMonitor.getInstance().addForegroundListener(instance);
                }
            }
        }

        return instance;
    }

    public void scheduleReport() {
        if (reportScheduled) {
            return;
        }

        DebugLog.log("开始定期60s上报");

        // 每隔1分钟进行上报
        int duration = 1 * 60 * 1000;
        // With Metrics.debug set, reports run every 5 s instead of 60 s. Duration is both the
        // initial delay and the period, so the first run waits one full period.
        if (Metrics.debug) {
            duration = 5 * 1000;
        }
        ThreadManager.getInstance().scheduleRepeating(new SafeRunnable() {
            @Override
            public void runTask() {
                reportPendingMetrics();
                // reportCachedErrors only queues its work on another thread, so the scheduled task
                // returns after the metrics upload.
                reportCachedErrors();
            }
        }, duration, duration);
        reportScheduled = true;
    }

    @Override
    public void onForeground() {
        // do nothing
    }

    /**
     * Runs the same two uploads as the scheduled task, on a cached worker thread, so the
     * main-thread lifecycle callback isn't held up by network calls.
     */
    @Override
    public void onBackground() {
        // 进入后台时上报缓存的数据
        ThreadManager.getInstance().executeCached(new SafeRunnable() {
            @Override
            public void runTask() {
                reportPendingMetrics();
                reportCachedErrors();
            }
        });
    }

    private void reportPendingMetrics() {
        List<BaseMetric> cachedMetrics = new ArrayList<>();
        MetricsCache.getInstance().drainPending(cachedMetrics);

        // Nothing drained means no request; a missing environment or environment JSON also ends
        // the round without posting.
        if (cachedMetrics.size() <= 0) {
            return;
        }

        Environment environment = Metrics.getEnvironment();
        if (environment == null) {
            return;
        }

        JSONObject envJson = environment.toJson();
        if (envJson == null) {
            return;
        }

        JSONObject rootJson = new JSONObject();
        JSONArray metricsJsonArr = new JSONArray();

        try {
            rootJson.put("env", envJson);
            for (BaseMetric metric : cachedMetrics) {
                if (metric != null) {
                    metricsJsonArr.put(metric.toJson());
                    // The report listener is told about each metric as it is serialized, before
                    // and regardless of the upload result.
                    Metrics.getInstance().getReportListener().onMetricReported(metric);
                }
            }

            // If every entry was null the array stays empty, and then nothing is posted.
            if (metricsJsonArr.length() > 0) {
                rootJson.put("tsd", metricsJsonArr);
                postMetrics(rootJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postMetrics(String jsonData) {
        byte[] compressedData = Compressor.compress(jsonData);
        RequestBody requestBody = compressedData != null ?
                RequestBodyBuilder.build(compressedData, "application/json") : null;
        // A null result from Compressor means no request body and no upload.
        if (requestBody == null) {
            return;
        }

        try {
            Call<Object> postCall = MetricsRetrofit.getInstance().postMetricsData(requestBody);
            // At most two attempts. A non-200 code, or a null response that keeps the previous
            // result, clones the call (an executed Call can't run again) and sleeps 1 s. For
            // example, 503 then 503 ends with retryCount 0. Any exception ends the attempts
            // silently.
            int retryCount = 2;
            int result = -1;
            do {
                Response<Object> resp = postCall.execute();
                if (resp != null) {
                    result = resp.code();
                }
                retryCount--;
                if (result != 200) {
                    postCall = postCall.clone();
                    Thread.sleep(1000);
                }
            } while (result != 200 && retryCount > 0);
        } catch (Exception e) {
        }
        DebugLog.log("report done");
    }

    public void reportCachedErrors() {
        // Crashes, caught exceptions and ANRs are sent one after another on a single cached worker
        // thread, so callers return at once.
        ThreadManager.getInstance().executeCached(new SafeRunnable() {
            @Override
            public void runTask() {
                reportCrashes();
                reportExceptions();
                reportAnrs();
            }
        });
    }

    private void reportCrashes() {
        // 读取Crash
        List<CrashInfo2> crashInfos = MetricsCache.getInstance().loadCrashes();

        // With no stored crashes, a message is printed and nothing is sent.
        if (crashInfos == null || crashInfos.size() <= 0) {
            System.out.println("Crash report failure: empty");
            return;
        }

        Environment environment = Metrics.getEnvironment();
        // Without an app name in the environment, no crash is sent this round.
        if (environment == null || TextUtils.isEmpty(environment.getAppnm())) {
            return;
        }
        for (CrashInfo2 crashInfo : crashInfos) {
            if (crashInfo == null) {
                continue;
            }
            JSONObject event = null;
            try {
                // Builds {"nm":"crash","tm":time,"val":{log, guid, c_activity_name, crashVersion,
                // and option when non-empty}}.
                event = new JSONObject();
                event.put("nm", "crash");
                event.put("tm", crashInfo.getTime());
                JSONObject val = new JSONObject();
                val.put("log", crashInfo.getLog());
                val.put("guid", crashInfo.getGuid());
                val.put("c_activity_name", crashInfo.getActivityName());
                val.put("crashVersion", crashInfo.getCrashVersion());
                if (!TextUtils.isEmpty(crashInfo.getOption())) {
                    val.put("option", crashInfo.getOption());
                }
                event.put("val", val);

                // event is never null here, so this check never skips.
                if (event == null) {
                    continue;
                }
            } catch (JSONException e) {
                // ignored
            } finally {
                // 即使事件数据不完整也会上报
                if (event != null) {
                    JSONArray evs = new JSONArray();
                    evs.put(event);
                    JSONObject payload = new JSONObject();
                    try {
                        payload.put("evs", evs);
                    } catch (JSONException e) {
                        // ignored
                    }
                    try {
                        // These puts share one catch, so a failure drops the fields after it, but
                        // the payload with evs is still sent.
                        payload.put("ch", crashInfo.getChannel());
                        payload.put("ct", "android");
                        payload.put("dm", environment.deviceType);
                        payload.put("sc", environment.getSc());
                        payload.put("cityid", crashInfo.getCityId());
                        String uuid = crashInfo.getUuid();
                        // The crash's own uuid wins. Otherwise the environment's is used, or an
                        // empty string when that is null too.
                        if (TextUtils.isEmpty(uuid)) {
                            uuid = environment.getUuid() == null ? "" : environment.getUuid();
                        }
                        payload.put("uuid", uuid);
                        payload.put("app", environment.getAppVersion());
                        payload.put("net", crashInfo.getNetwork());
                        payload.put("os", crashInfo.getOs());
                        payload.put("appnm", environment.getAppnm());
                        payload.put("brand", environment.deviceProvider);
                        payload.put("model", environment.deviceType);
                        payload.put("did", environment.getDeviceId());
                        payload.put("uid", environment.getUid());
                    } catch (JSONException e) {
                        // ignored
                    }
                    // The body is the form text "type=stat&content=" followed by the URL-encoded
                    // payload JSON, compressed before posting.
                    String url = "type=stat&content=";
                    String content = "";
                    try {
                        content = URLEncoder.encode(payload.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    postCrashReport(url + content, crashInfo.getGuid());
                }
            }
        }
    }

    private void postCrashReport(String crashUrl, String guid) {
        if (TextUtils.isEmpty(crashUrl)) {
            return;
        }

        byte[] compressedData = Compressor.compress(crashUrl);
        if (compressedData == null) {
            return;
        }
        RequestBody requestBody;
        try {
            requestBody = RequestBodyBuilder.build(compressedData, "application/x-www-form-urlencoded");
            Call<StatusResponse> crashCall = MetricsRetrofit.getInstance().postCrashData(requestBody);
            // Same two-attempt loop as postMetrics, keyed on the HTTP code, while deleting the
            // crash depends on the status field of the body. HTTP 200 with status 500 ends the
            // loop without deleting the crash.
            int retryCount = 2;

            int code = -1;
            int status = -1;
            do {
                Response<StatusResponse> response = crashCall.execute();
                if (response != null) {
                    code = response.code();
                    StatusResponse statusObj = response.body();
                    if (statusObj != null) {
                        status = statusObj.status;
                    }
                }
                retryCount--;
                if (code != 200) {
                    crashCall = crashCall.clone();
                    Thread.sleep(1000);
                }
            } while (code != 200 && retryCount > 0);

            if (status == 200) {
                System.out.println("Crash report success: " + guid);
                MetricsCache.getInstance().deleteCrashes(new String[]{guid});
            }
        } catch (Exception e) {
            // Failures, including an interrupt during the 1 s sleep, only print a message, so the
            // crash isn't deleted.
            System.out.println("Crash report failure: " + e.getMessage());
        }
    }

    private void reportExceptions() {
        // Each caught exception becomes one log tagged catchexception on the fe_perf_report
        // channel, with crash metadata in optional.
        List<CrashInfo2> crashInfo2s = MetricsCache.getInstance().loadStoreCrashes();
        for (CrashInfo2 crashInfo : crashInfo2s) {
            if (crashInfo == null) {
                continue;
            }
            Environment environment = Metrics.getEnvironment();
            if (environment == null) {
                // A missing environment stops the loop, leaving this record and later ones
                // undeleted.
                return;
            }
            String token = environment.getToken();
            Log.Builder builder = new Log.Builder(crashInfo.getLog());
            builder.tag("catchexception");
            builder.ts(crashInfo.getTime());
            builder.reportChannel("fe_perf_report");
            Map<String, Object> optional = new HashMap<>();
            optional.put("guid", crashInfo.getGuid());
            optional.put("c_activity_name", crashInfo.getActivityName());
            optional.put("crashVersion", crashInfo.getCrashVersion());
            optional.put("ch", crashInfo.getChannel());
            optional.put("cityid", crashInfo.getCityId());
            optional.put("net", crashInfo.getNetwork());
            if (!TextUtils.isEmpty(crashInfo.getOption())) {
                optional.put("option", crashInfo.getOption());
            }
            if (!TextUtils.isEmpty(token)) {
                builder.token(token);
            }
            builder.optional(optional);
            Babel.log(builder.build());

            // Deleted by guid right after the Babel.log call, with no delivery result checked.
            MetricsCache.getInstance().deleteStoreCrashes(new String[]{crashInfo.getGuid()});
        }
    }

    private void reportAnrs() {
        List<AnrInfo> anrs = MetricsCache.getInstance().loadAnrs();
        if (anrs == null || anrs.size() <= 0) {
            return;
        }
        Environment environment = Metrics.getEnvironment();
        if (environment == null) {
            return;
        }
        String token = environment.getToken();

        /*
         * ANR日志聚合处理：
         * 有trace日志的全部上报；
         * 无trace日志的，若存在desc相同且时间相差5s以内的有trace日志，则不上报。
         */
        List<AnrInfo> anrsUseful = new ArrayList<>();// 有trace日志的anr日志
        List<AnrInfo> anrsNoTraceInfo = new ArrayList<>();// 无trace日志的anr日志
        AnrInfo anrInfo;
        // Splits ANRs by whether they carry trace text; null entries are skipped.
        for (int i = 0; i < anrs.size(); i++) {
            anrInfo = anrs.get(i);
            if (anrInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(anrInfo.getTracesInfo())) {// 无trace日志
                anrsNoTraceInfo.add(anrInfo);
            } else {// 有trace日志
                anrsUseful.add(anrInfo);
            }
        }
        // With no traced ANRs, every untraced one is sent. Otherwise an untraced ANR is dropped
        // when a traced one has the same desc within 5000 ms. For example, with traced X at 10000,
        // untraced X at 13000 (gap 3000) is dropped and untraced X at 16000 (gap 6000) is kept.
        if (anrsUseful.size() <= 0) {
            anrsUseful.addAll(anrsNoTraceInfo);
        } else {
            boolean add;
            AnrInfo currentNoTraceInfo;
            // len1 is fixed before untraced entries are appended, so untraced ANRs are compared
            // only with traced ones, never with each other.
            final int len1 = anrsUseful.size();
            final int len2 = anrsNoTraceInfo.size();
            for (int i = 0; i < len2; i++) {
                add = true;
                currentNoTraceInfo = anrsNoTraceInfo.get(i);
                for (int j = 0; j < len1; j++) {
                    AnrInfo currentUsefulInfo = anrsUseful.get(j);
                    if (Math.abs(currentUsefulInfo.getTime() - currentNoTraceInfo.getTime()) <= 5 * 1000
                            && TextUtils.equals(currentUsefulInfo.getDesc(), currentNoTraceInfo.getDesc())) {
                        // 有相同的有trace的anr日志
                        add = false;
                    }
                }
                if (add) {// 不存在一条相同的有trace的anr日志，此时添加该条无trace的anr日志
                    anrsUseful.add(currentNoTraceInfo);
                }
            }
        }

        for (int i = 0; i < anrsUseful.size(); i++) {
            anrInfo = anrsUseful.get(i);

            // The message is the activity, a newline and the detail; the rest goes into optional,
            // with cityId as a string.
            Log.Builder builder = new Log.Builder(anrInfo.getActivity() + "\n" + anrInfo.getDetail());
            builder.tag("anr");
            builder.reportChannel("fe_perf_report");
            builder.ts(anrInfo.getTime());
            Map<String, Object> optional = new HashMap<>();
            optional.put("otherThread", anrInfo.getOtherThread());
            optional.put("tracesInfo", anrInfo.getTracesInfo());
            optional.put("guid", anrInfo.getGuid());
            optional.put("activity", anrInfo.getActivity());
            optional.put("c_activity_name", anrInfo.getCActivityName());
            optional.put("anrVersion", anrInfo.getAnrVersion());
            optional.put("errorInfo", anrInfo.getErrorInfo());
            optional.put("desc", anrInfo.getDesc());
            optional.put("ch", anrInfo.getChannel());
            optional.put("cityid", String.valueOf(anrInfo.getCityId()));
            optional.put("net", anrInfo.getNet());
            optional.put("apkHash", anrInfo.apkHash);
            builder.optional(optional);

            if (!TextUtils.isEmpty(token)) {
                builder.token(token);
            }
            Babel.log(builder.build());

            // Each logged ANR is deleted by guid right after its Babel.log call.
            MetricsCache.getInstance().deleteAnrs(new String[]{anrInfo.getGuid()});
        }
    }
}

/*
 * Posts performance and crash JSON through ReportApiRetrofit and blocks the calling thread. Both
 * entry points build a request body and execute the call synchronously for at most two attempts,
 * pausing one second after each non-200 reply. They then pass the status parsed from the reply
 * body to an optional NetCallback. Every Throwable is logged and not rethrown, and in that case
 * the callback is skipped.
 */
package com.meituan.android.common.performance.serialize;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.performance.common.Configuration;
import com.meituan.android.common.performance.net.ReportApiRetrofit;
import com.meituan.android.common.performance.utils.HttpsUtil;
import com.meituan.android.common.performance.utils.LogUtil;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;

public class NetReport {
    private static final String LOG_TAG = "NetReport";

    /**
     * Only the reply's status field is read; -1 remains when the body is missing or has no status.
     */
    public static class ReportResponse {
        //返回的状态码
        @SerializedName("status")
        int status = -1;
    }

    /**
     * Unlike report, needs no token and always gzips the JSON, while labelling the body as
     * form-urlencoded.
     */
    public static void crashReport(String url, String json, NetCallback netCallback) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(json)) {
            return;
        }
        LogUtil.d("PerformanceManager","url=" + url);
        RequestBody body = RequestBodyBuilder.build(HttpsUtil.stringToGzipData(json, null), "application/x-www-form-urlencoded");
        Call<ReportResponse> call = null;
        int status = -1;
        try {
            call = ReportApiRetrofit.getInstance().postCrashData(url, body);
            // Trace: a first reply of 500 sets tryTime to 1, clones the call and sleeps; a second
            // 500 sets it to 0, clones and sleeps again, and the loop ends. A 200 on either
            // attempt breaks out before any sleep.
            int tryTime = 2;
            int httpStatus = -1;
            do {
                Response<ReportResponse> response = call.execute();
                if (response != null) {
                    httpStatus = response.code();
                    ReportResponse result = response.body();
                    if (result != null) {
                        status = result.status;
                    }
                }
                tryTime--;
                if (httpStatus == 200) {
                    break;
                }
                // Each retry executes a fresh clone rather than the call object that already ran.
                call = call.clone();
                Thread.sleep(1000);
            } while (httpStatus != 200 && tryTime > 0);
            if (netCallback != null) {
                // status comes from the last parsed body, or is -1 if none was parsed, whatever
                // the final HTTP code.
                netCallback.onLoadFinish(status);
            }
        } catch (Throwable e) {
            LogUtil.d("PerformanceManager","网络异常");
            LogUtil.e(LOG_TAG, "report - reportImpl: " + e.getMessage(), e);
        }
    }

    public static void report(String url, String json) {
        report(url, json, null);
    }

    public static void report(String url, String json, NetCallback netCallback) {
        // Nothing is sent without a token from Configuration, because the report URL carries it as
        // a query parameter.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(json) || TextUtils.isEmpty(Configuration.getInstance().getToken())) {
            return;
        }
        String reportUrl = url + "?token=" + Configuration.getInstance().getToken();
        // the token is left out of the log
        LogUtil.d("PerformanceManager","url=" + url);
        LogUtil.d("PerformanceManager",json);
        RequestBody body = null;
        // Outside debug mode, bodies over 1024 characters are gzipped as octet-stream; a
        // 2000-character JSON goes compressed in release and plain in debug, and a 500-character
        // one always goes plain.
        if (json.length() > 1024 && !HttpsUtil.isDebug()) {
            body = RequestBodyBuilder.build(HttpsUtil.stringToGzipData(json, null), "application/octet-stream");
        } else {
            body = RequestBodyBuilder.build(json.getBytes(), "application/json;charset=UTF-8");
        }
        Call<ReportResponse> call = null;
        int status = -1;
        try {
            call = ReportApiRetrofit.getInstance().postPerfData(reportUrl, body);
            // Uses the same two-attempt retry as crashReport, with one-second pauses after failed
            // attempts.
            int tryTime = 2;
            int httpStatus = -1;
            do {
                Response<ReportResponse> response = call.execute();
                if (response != null) {
                    httpStatus = response.code();
                    ReportResponse result = response.body();
                    if (result != null) {
                        status = result.status;
                    }
                }
                tryTime--;
                if (httpStatus == 200) {
                    break;
                }
                call = call.clone();
                Thread.sleep(1000);
            } while (httpStatus != 200 && tryTime > 0);
            if (netCallback != null) {
                netCallback.onLoadFinish(status);
            }
        } catch (Throwable e) {
            LogUtil.d("PerformanceManager","网络异常");
            LogUtil.e(LOG_TAG, "report - reportImpl: " + e.getMessage(), e);
        }
    }
}

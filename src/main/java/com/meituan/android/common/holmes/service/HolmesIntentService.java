/*
 * Handles intents that carry a "from" extra, acting only on the QR value 1. The JSON in the "data"
 * extra supplies a url. Two path segments are added to it, the Holmes robust APK hash and the
 * device UUID, and the result is fetched asynchronously with OkHttp. A response whose JSON has
 * enabled true is passed to CommandManager.parse. Every other outcome is reported as text with
 * code "-1" through reportErrorMsg: bad JSON, an empty url, a network failure, a null body or
 * enabled false.
 */
package com.meituan.android.common.holmes.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.common.holmes.CommandManager;
import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.metrics.traffic.reflection.OkHttpTrafficHook;
import com.meituan.uuid.UuidManager;
import com.sankuai.common.utils.ServiceForegroundHelper;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class HolmesIntentService extends IntentService {

    private static String TAG = HolmesIntentService.class.getSimpleName();

    /**
     * 扫码进入的cid
     */
    public static final int FROM_QR = 1;

    public static final String EXTRA_FROM = "from";

    public HolmesIntentService() {
        super(TAG);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The service is moved to the foreground as soon as it is created, before any intent is
        // handled.
        ServiceForegroundHelper.startForeground(this);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing extra defaults to -1, which falls to the default branch and is ignored.
        int cid = intent.getIntExtra(EXTRA_FROM, -1);
        switch (cid) {
            case FROM_QR:
                String dataStr = intent.getStringExtra("data");
                try {
                    JSONObject obj = new JSONObject(dataStr);
                    String url = obj.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        url = Uri.parse(url).buildUpon()
                                .appendPath(Holmes.getRobustApkHash())
                                .appendPath(UuidManager.getInstance().getUUID(getApplicationContext()))
                                .build()
                                .toString();
                        fetchData(url);
                    } else {
                        reportErrorMsg(dataStr, null);
                    }
                } catch (JSONException e) {
                    reportErrorMsg(dataStr, e);
                }
                break;
            default:
                break;
        }
    }


    private void fetchData(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Each fetch builds its own client, and the traffic hook is installed on it before the
        // call is made.
        OkHttpClient client = new OkHttpClient();
        OkHttpTrafficHook.install(client);

        // enqueue returns at once, and the callbacks run later on an OkHttp thread after
        // onHandleIntent has returned.
        client.newCall(new Request.Builder().url(url).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        reportErrorMsg(url, e);
                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        if (response != null && response.body() != null) {
                            // The body is read into a string once and reused, both for parsing and
                            // as the error text.
                            final String reqStr = response.body().string();
                            try {
                                JSONObject obj = new JSONObject(reqStr);
                                if (obj.optBoolean("enabled")) {
                                    CommandManager.parse(reqStr);
                                } else {
                                    reportErrorMsg(reqStr, null);
                                }
                            } catch (JSONException e) {
                                reportErrorMsg(reqStr, e);
                            }
                        } else {
                            reportErrorMsg("response or response body is null", null);
                        }
                    }
                });
    }

    /**
     * Joins the message and the exception message with a dash. For example, "abc" with "timeout"
     * gives "abc-timeout"; without an exception only "abc" is sent.
     */
    private void reportErrorMsg(String msg, Exception e) {
        StringBuilder builder = new StringBuilder();
        builder.append(msg);
        if (e != null) {
            builder.append("-");
            builder.append(e.getMessage());
        }
        Reporter.reportText("-1", builder.toString());
    }
}

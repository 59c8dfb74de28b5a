// Stand-in for the XMD push SDK: a token kept in preferences, announced by the SDK's RECEIVE_TOKEN broadcast, and pass-through messages fetched from a stand-in push server and handed over as the SDK's RECEIVE_PASS_THROUGH_MESSAGE broadcast.
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class PushServiceHelper {

    public static final String ACTION_RECEIVE_TOKEN = "com.dianping.dpmtpush.RECEIVE_TOKEN";
    public static final String ACTION_RECEIVE_PASS_THROUGH_MESSAGE = "com.dianping.dpmtpush.RECEIVE_PASS_THROUGH_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    public static String sdkVersion = "stand-in";

    private static final String TAG = "PushServiceHelper";
    private static final String PREFS = "dpmtpush_standin";
    private static final long POLL_INTERVAL_MS = 1000;

    private static Thread sPollThread;
    private static volatile String sServerUrl;
    private static volatile Context sContext;
    private static volatile String sToken;

    private PushServiceHelper() {
    }

    public static boolean isOverseas(Context context) {
        return false;
    }

    /** The device token; made once and kept. */
    public static synchronized String getToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (TextUtils.isEmpty(token)) {
            token = "xmd-" + UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }

    /**
     * Starts the stand-in push connection: announces the token and fetches the messages queued for it
     * from {@code serverUrl} (GET serverUrl?token=...; one message per line).
     */
    public static synchronized void startPush(final Context context, String serverUrl) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sServerUrl = serverUrl;
        final String token = getToken(app);
        sContext = app;
        sToken = token;
        Intent tokenIntent = new Intent(ACTION_RECEIVE_TOKEN);
        tokenIntent.setPackage(app.getPackageName());
        tokenIntent.putExtra("token", token);
        app.sendBroadcast(tokenIntent);
        if (sPollThread != null && sPollThread.isAlive()) {
            return;
        }
        sPollThread = new Thread("xmd-push-standin") {
            @Override
            public void run() {
                while (!isInterrupted()) {
                    String url = sServerUrl;
                    if (!TextUtils.isEmpty(url)) {
                        poll(sContext, url, sToken);
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        sPollThread.setDaemon(true);
        sPollThread.start();
    }

    public static synchronized void stopPush() {
        if (sPollThread != null) {
            sPollThread.interrupt();
            sPollThread = null;
        }
    }

    private static void poll(Context context, String serverUrl, String token) {
        HttpURLConnection conn = null;
        try {
            String sep = serverUrl.contains("?") ? "&" : "?";
            conn = (HttpURLConnection) new URL(serverUrl + sep + "token=" + URLEncoder.encode(token, "UTF-8")).openConnection();
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(5000);
            if (conn.getResponseCode() != 200) {
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                Intent intent = new Intent(ACTION_RECEIVE_PASS_THROUGH_MESSAGE);
                intent.setPackage(context.getPackageName());
                intent.putExtra(EXTRA_MESSAGE, line);
                context.sendBroadcast(intent);
            }
            reader.close();
        } catch (Exception e) {
            Log.d(TAG, "poll failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

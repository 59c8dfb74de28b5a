// Stand-in for the update SDK's version check: asks the update service (the stand-in back-end, under the app's API host: GET uptodate/version) with the app's version code, channel, app name, tenant and business parameters, and reads its VersionInfo answer; a failed check carries its exception.
package com.meituan.android.uptodate.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.erp.mcashier.commonmodule.service.net.ApiHostConfig;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DownloadTask extends AsyncTask<Void, Void, VersionInfo> {
    private final int currentVersion;
    private final String channel;
    private final String appName;
    private final long tenantId;
    private final Map<String, String> businessParams;

    public DownloadTask(Context context, int currentVersion, String channel, String appName, long tenantId, long locatorId,
                        boolean isDiff, boolean useHttps, Map<String, String> businessParams) {
        this.currentVersion = currentVersion;
        this.channel = channel;
        this.appName = appName;
        this.tenantId = tenantId;
        this.businessParams = businessParams;
    }

    @Override
    protected VersionInfo doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            Uri.Builder uri = Uri.parse(ApiHostConfig.getApiHost() + "uptodate/version").buildUpon()
                    .appendQueryParameter("version", String.valueOf(currentVersion))
                    .appendQueryParameter("channel", channel)
                    .appendQueryParameter("app", appName)
                    .appendQueryParameter("tenant", String.valueOf(tenantId));
            if (businessParams != null) {
                for (Map.Entry<String, String> entry : businessParams.entrySet()) {
                    uri.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("version check: HTTP " + connection.getResponseCode());
            }
            try (Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(in, VersionInfo.class);
            }
        } catch (Exception e) {
            VersionInfo info = new VersionInfo();
            info.exception = e;
            return info;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

// Stand-in for the update SDK's version check: no update server here; the answer is the VersionInfo JSON kept in the "uptodate" preferences under "version_info" (set by a developer or a test), else "no update".
package com.meituan.android.uptodate.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.uptodate.model.VersionInfo;

import java.util.Map;

public class DownloadTask extends AsyncTask<Void, Void, VersionInfo> {
    private final Context context;
    private final int currentVersion;

    public DownloadTask(Context context, int currentVersion, String url, String md5, long pathHashCode, long urlHashCode,
                        boolean isDiff, boolean useHttps, Map<String, String> businessParams) {
        this.context = context.getApplicationContext();
        this.currentVersion = currentVersion;
    }

    @Override
    protected VersionInfo doInBackground(Void... params) {
        VersionInfo info = null;
        try {
            String json = context.getSharedPreferences("uptodate", Context.MODE_PRIVATE).getString("version_info", null);
            if (!TextUtils.isEmpty(json)) {
                info = new Gson().fromJson(json, VersionInfo.class);
            }
        } catch (Exception e) {
            info = new VersionInfo();
            info.exception = e;
            return info;
        }
        if (info == null) {
            info = new VersionInfo();
            info.currentVersion = currentVersion;
            info.isUpdated = false;
        }
        return info;
    }
}

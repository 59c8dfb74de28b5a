/*
 * Adds two app fields to report content: appnm, taken from the APP_NAME entry of the application's
 * manifest meta-data, and app, taken from the package's versionName.
 */
package com.meituan.android.common.analyse.mtanalyse;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.meituan.android.common.analyse.mtanalyse.interfaces.AnalyseInterceptor;

import java.util.Map;

public class AppInfoInterceptor implements AnalyseInterceptor {

    public final Context mContext;

    public AppInfoInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public void process(Map<String, Object> content) {
        content.put("appnm", getAppnm());
        content.put("app", getVersionName());
    }

    protected String getAppnm() {
        String appnm = "";
        try {
            PackageManager pm = this.mContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(this.mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // With no meta-data, metaData is null and the swallowed exception leaves appnm as an
            // empty string; a missing key gives null.
            appnm = metaData.getString("APP_NAME");
        } catch (Exception e) {
        }

        return appnm;
    }

    public String getVersionName() {
        String versionName = "";
        try {
            PackageManager pm = this.mContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(this.mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // Any lookup failure leaves the version as an empty string.
            versionName = info.versionName;
        } catch (Exception e) {
        }

        return versionName;
    }
}

/*
 * Reads the host app's package name and version name once and keeps them in a lazily created
 * singleton for the whole process; the first Context passed to getInstance decides the values
 * every later caller sees.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.android.common.locate.util.LogUtils;

public class ApplicationInfos {
    private static ApplicationInfos applicationInfos;
    public String platformName;
    public String platformVersion;

    private ApplicationInfos(Context context) {
        // With a null Context both fields stay null, and because the instance is cached they stay
        // null for the life of the process.
        if (context == null) {
            return;
        }
        platformName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(platformName, 0);
            platformVersion = packageInfo.versionName;
        } catch (Exception e) {
            LogUtils.log(this.getClass(), e);
        }
    }

    public static synchronized ApplicationInfos getInstance(Context context) {
        if (applicationInfos == null) {
            applicationInfos = new ApplicationInfos(context);
        }
        return applicationInfos;
    }
}

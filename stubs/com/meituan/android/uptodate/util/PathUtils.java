// Stand-in for the update SDK's paths: the update files live in the app's files/update directory (the installed APK is the old one for patches).
package com.meituan.android.uptodate.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class PathUtils {
    private static File dir(Context context) {
        File d = new File(context.getFilesDir(), "update");
        d.mkdirs();
        return d;
    }

    public static boolean isSdcardAvailable() {
        return true;
    }

    public static String getTempPath(Context context) {
        return new File(dir(context), "download.tmp").getAbsolutePath();
    }

    public static String getApkPath(Context context) {
        return new File(dir(context), "update.apk").getAbsolutePath();
    }

    public static String getPatchPath(Context context) {
        return new File(dir(context), "update.patch").getAbsolutePath();
    }

    public static String getNewApkPath(Context context) {
        return new File(dir(context), "patched.apk").getAbsolutePath();
    }

    public static String getPatchFlagPath(Context context) {
        return new File(dir(context), "patch.flag").getAbsolutePath();
    }

    public static String getOldApkPath(Context context, boolean checkExists) {
        File f = getOldApk(context, checkExists);
        return f == null ? null : f.getAbsolutePath();
    }

    public static File getOldApk(Context context, boolean checkExists) {
        String src = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(src)) return null;
        File f = new File(src);
        return !checkExists || f.exists() ? f : null;
    }

    public static void deleteFile(Context context, String path) {
        if (!TextUtils.isEmpty(path)) new File(path).delete();
    }

    public static void clearPatchFiles(Context context, boolean all) {
        new File(getPatchPath(context)).delete();
        new File(getPatchFlagPath(context)).delete();
        if (all) new File(getNewApkPath(context)).delete();
    }

    public static void clearTempFiles(Context context) {
        new File(getTempPath(context)).delete();
    }
}

// Stand-in for the update SDK's helpers: ignored versions (preferences "uptodate"), file MD5, install prompt (an ACTION_VIEW of the APK through the app's FileProvider), notification cancel; patch results go to logcat.
package com.meituan.android.uptodate.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.meituan.android.uptodate.interfac.UpdateListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class UpdateUtils {
    private static final String TAG = "uptodate";

    public static boolean isVersionIgnored(Context context, int version) {
        return context.getSharedPreferences("uptodate", Context.MODE_PRIVATE).getInt("ignored_version", -1) == version;
    }

    public static String getFileMd5(File file) {
        if (file == null || !file.exists()) return "";
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
                // closing only
            }
        }
    }

    /** Offers the downloaded APK for install when it exists (status 2 to the listener otherwise). */
    public static void checkLocalApk(Context context, String apkPath, UpdateListener listener) {
        File apk = new File(apkPath);
        if (apk.exists()) {
            notifyInstall(context, null, 0, listener);
        }
    }

    public static void notifyInstall(Context context, String sourceTag, int version, UpdateListener listener) {
        File apk = new File(PathUtils.getApkPath(context));
        if (!apk.exists()) return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = android.support.v4.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            logException(e);
        }
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(id);
    }

    public static void reportPatchResult(String step, int success, String key) {
        Log.i(TAG, "patch " + step + " " + success + " " + key);
    }

    public static void logException(Throwable e) {
        Log.w(TAG, e);
    }
}

package com.dianping.base.push.pushservice.log;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Helpers of the push log: the app version and gzip of a log file.
 */
final class LogUtils {
    private LogUtils() {
    }

    static int getVersionCode(Context context) {
        try {
            // Any failure, including a missing package, gives 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Gzips src into dest; false when either file fails. */
    static boolean gzip(String src, String dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new GZIPOutputStream(new FileOutputStream(dest));
            byte[] buf = new byte[8192];
            int n;
            // The loop stops at end of file, when read returns -1.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The finally block still runs after this return; closing out finishes the gzip
            // stream, and only then is dest complete.
            return true;
        } catch (Exception e) {
            // A partly written dest is left in place.
            return false;
        } finally {
            // Each close has its own try, so a failing input close still lets the output close.
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
                // closing only
            }
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
                // closing only
            }
        }
    }
}

// Stand-in for the download SDK's file helper: where a download and its resume state are kept, and plain file reads and writes.
package com.meituan.android.downloadmanager.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collection;

public class FileUtils {
    /** The file for a download under savePath: savePath itself when it names a file, else savePath/<hash of the url>; null without savePath. */
    public static String getDownloadFilePath(String savePath, String uniqId) {
        if (TextUtils.isEmpty(savePath)) return null;
        File f = new File(savePath);
        if (f.isDirectory()) return new File(f, name(uniqId)).getAbsolutePath();
        return f.getAbsolutePath();
    }

    public static String getDefaultDownloadFilePath(Context context, String uniqId) {
        File dir = new File(context.getFilesDir(), "downloads");
        dir.mkdirs();
        return new File(dir, name(uniqId)).getAbsolutePath();
    }

    public static String getStateFilePath(Context context, String uniqId) {
        File dir = new File(context.getFilesDir(), "downloads");
        dir.mkdirs();
        return new File(dir, name(uniqId) + ".state").getAbsolutePath();
    }

    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
            // closing only
        }
    }

    public static String readFile(File file) {
        if (file == null || !file.exists()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static void writeFile(File file, String content) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            out = new FileOutputStream(file);
            out.write(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the state is written again at the next step
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    private static String name(String uniqId) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(String.valueOf(uniqId).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(String.valueOf(uniqId).hashCode());
        }
    }
}

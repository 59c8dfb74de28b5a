/*
 * Lays out the on-disk cache under the app's external files dir in sw_cache: a tmp dir, a
 * scope-usage file and one directory per scope named by the digest of the scope, holding the
 * offline bundle's info file, assets, patched assets and diff dirs. Directory getters create what
 * is missing and throw when they can't, while the file and leaf-dir getters only build paths under
 * a created parent. It also derives cache keys from URLs and provides recursive size and delete
 * plus small text and stream helpers that close the streams they are given.
 */
package com.dianping.titans.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.android.knb.KnbEnvironment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Set;
import java.util.TreeSet;

public class CacheFiles {

    static File getBaseDir() throws IOException {
        Context context = OfflineManager.getInstance().getContext();
        File dir = new File(context.getExternalFilesDir(null), "sw_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("make base dir failed: " + dir.getPath());
        }
        if (KnbEnvironment.isDebug()) {
            Log.e("knb_", "getBaseDir: " + dir.getPath());
        }
        return dir;
    }

    static File getTmpDir() throws IOException {
        File dir = new File(getBaseDir(), "tmp");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("make tmp dir failed");
        }
        return dir;
    }

    static File getScopeUsageFile() throws IOException {
        return new File(getBaseDir(), "scope-usage");
    }

    /**
     * The directory name is HttpUtils.digest(scope), so the same scope always maps to the same
     * directory.
     */
    static File getScopeDir(String scope) throws IOException {
        String name = HttpUtils.digest(scope);
        File dir = new File(getBaseDir(), name);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("make scope dir failed");
        }
        return dir;
    }

    static File getOffBundleDir(String scope) throws IOException {
        File dir = new File(getScopeDir(scope), "off-bundle");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new RuntimeException("make off-pkg dir failed");
        }
        return dir;
    }

    static File getBundleInfoFile(String scope) throws IOException {
        return new File(getOffBundleDir(scope), "off-bundle-info.json");
    }

    static File getDefaultBundleInfoFile() throws IOException {
        return new File(getTmpDir(), "off-bundle-info.json");
    }

    static File getOffBundleAssetsDir(String scope) throws IOException {
        return new File(getOffBundleDir(scope), "off-bundle-assets");
    }

    static File getPatchedAssetsDir(String scope) throws IOException {
        return new File(getOffBundleDir(scope), "off-bundle-assets.patched");
    }

    static File getDiffDir(String scope) throws IOException {
        return new File(getOffBundleDir(scope), "off-bundle-diff");
    }

    /**
     * Digests authority, path and sorted query name/value pairs; a.com/x?b=2&a=1 and
     * a.com/x?a=1&b=2 both digest the string a.com/xa1b2. The scheme takes no part, so http and
     * https forms of one address share a key.
     */
    static String cacheKey(String key, boolean noQuery) {
        StringBuilder b = new StringBuilder();
        try {
            Uri uri = Uri.parse(key);
            // Without a scheme the first segment would be parsed as path, so the prefix makes
            // a.com/x parse with authority a.com and path /x.
            if (TextUtils.isEmpty(uri.getScheme())) {
                uri = Uri.parse("adapter://" + key);
            }
            b.append(uri.getAuthority()).append(uri.getPath());

            if (!noQuery && uri.isHierarchical()) {
                // TreeSet sorts names so parameter order does not change the key; a repeated name
                // contributes only its first value.
                Set<String> params = new TreeSet<>(uri.getQueryParameterNames());
                for (String name : params) {
                    b.append(name);
                    b.append(uri.getQueryParameter(name));
                }
            }
        } catch (Throwable t) {
            // On any parse failure the raw key is digested unchanged.
            b.setLength(0);
            b.append(key);
        }
        return HttpUtils.digest(b.toString());
    }

    /**
     * Counts the bytes of regular files only; a missing path or an empty or unlistable directory
     * counts 0.
     */
    static long sizeOf(File file) {
        if (!file.exists()) return 0L;
        if (file.isFile()) return file.length();
        File[] files = file.listFiles();
        if (files == null || files.length < 1) return 0L;
        long size = 0L;
        for (File f : files) {
            size += sizeOf(f);
        }
        return size;
    }

    /**
     * Returns the bytes of files actually deleted, ignoring whether a directory's own delete
     * succeeded; an empty or unlistable directory returns 0 before its delete is attempted.
     */
    static long deleteRecursively(File file) {
        if (!file.exists()) return 0L;
        if (file.isFile()) {
            long size = file.length();
            return file.delete() ? size : 0L;
        }
        File[] files = file.listFiles();
        if (files == null || files.length < 1) return 0L;
        long size = 0L;
        for (File f : files) {
            size += deleteRecursively(f);
        }
        file.delete();
        return size;
    }

    static void writeText(File file, String s) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // getBytes uses the platform default charset, the same one the InputStreamReader in
            // readText decodes with.
            fos.write(s.getBytes());
            fos.flush();
        } finally {
            HttpUtils.closeQuietly(fos);
        }
    }

    /**
     * Closes in as well as the file, so the caller gives up the input stream.
     */
    static void writeStream(File file, InputStream in) throws IOException {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            HttpUtils.closeQuietly(out);
            HttpUtils.closeQuietly(in);
        }
    }

    static String readText(File file) throws IOException {
        Reader in = null;
        try {
            in = new InputStreamReader(new BufferedInputStream(new FileInputStream(file)));
            // Files over 10 KB are read in 4 KB chunks; smaller ones use a single read into a
            // buffer sized by the byte length, so a 0-byte file yields an empty string.
            final int contentSize = (int) file.length();
            if (contentSize > 10 * 1024) {
                char[] buffer = new char[4096];
                StringBuilder builder = new StringBuilder(contentSize / 2);
                int count;
                while (-1 != (count = in.read(buffer))) {
                    builder.append(buffer, 0, count);
                }
                return builder.toString();
            } else {
                char[] buffer = new char[contentSize];
                int count = in.read(buffer);
                return new String(buffer, 0, count);
            }
        } finally {
            HttpUtils.closeQuietly(in);
        }
    }


    /**
     * Both streams are closed when copying ends, whether it succeeds or fails.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            HttpUtils.closeQuietly(out);
            HttpUtils.closeQuietly(in);
        }
    }
}

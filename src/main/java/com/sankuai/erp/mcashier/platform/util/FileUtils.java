/*
 * Static file, media and stream helpers whose failures come back as null, false or a printed stack
 * trace rather than as exceptions. saveImageToGallery adds a bitmap to the MediaStore image
 * collection. It then gets a file path from getPathFromUri so the media scanner can also be asked
 * to scan that path. Each method checks PatchProxy against quickRedirect before its own logic;
 * when the check passes, the dispatched result is returned and the body below it never runs.
 */
package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okio.BufferedSource;
import okio.Okio;

public final class FileUtils {
    /**
     * Passed to every PatchProxy.isSupport call in this class; a true result makes the method
     * return PatchProxy.accessDispatch's value instead of running its own code.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static String readStreamAsString(InputStream inputStream) {
        if (PatchProxy.isSupport(new Object[]{inputStream}, null, quickRedirect, true, "382d07a80702bf58cc1e9cd3bcf63635", 4611686018427387904L, new Class[]{InputStream.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{inputStream}, null, quickRedirect, true, "382d07a80702bf58cc1e9cd3bcf63635", new Class[]{InputStream.class}, String.class);
        }
        try {
            // readUtf8 reads to end of stream, so this blocks until the stream ends and holds the
            // whole content in memory.
            BufferedSource buffer = Okio.buffer(Okio.source(inputStream));
            String result = buffer.readUtf8();
            // Closing the Okio buffer closes the wrapped source and with it the caller's
            // InputStream.
            buffer.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // Null, not an empty string, marks a read failure, so callers must check for it.
            return null;
        }
    }

    public static boolean saveImageToGallery(Bitmap bitmap, String title, String description) {
        if (PatchProxy.isSupport(new Object[]{bitmap, title, description}, null, quickRedirect, true, "29f65349c7f77fe0bccdc5f6d8c39810", 4611686018427387904L, new Class[]{Bitmap.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bitmap, title, description}, null, quickRedirect, true, "29f65349c7f77fe0bccdc5f6d8c39810", new Class[]{Bitmap.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        } else if (bitmap == null) {
            return false;
        } else {
            Context context = ResourceUtils.getContext();
            // insertImage returns the new entry's content Uri as a string, or null when the insert
            // fails, which the empty check below turns into false.
            String insertedUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, description);
            if (TextUtils.isEmpty(insertedUri)) {
                return false;
            }
            Uri uri = Uri.parse(insertedUri);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(uri);
            context.sendBroadcast(intent);
            // The content Uri is turned into a file path so the file can be scanned by path as
            // well as by the broadcast above.
            String pathFromUri = getPathFromUri(uri);
            if (!TextUtils.isEmpty(pathFromUri)) {
                MediaScannerConnection.scanFile(context, new String[]{pathFromUri}, null, null);
            }
            // True once the insert succeeded, even when no path could be found for the extra scan.
            return true;
        }
    }

    /**
     * Returns null for a null Uri, for schemes other than none, "file" and "content" (for example
     * "http"), and when a content query gives no row or no _data column.
     */
    public static String getPathFromUri(Uri uri) {
        String path = null;
        if (PatchProxy.isSupport(new Object[]{uri}, null, quickRedirect, true, "1a943a16f545f949efca71c3ea66f37f", 4611686018427387904L, new Class[]{Uri.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, null, quickRedirect, true, "1a943a16f545f949efca71c3ea66f37f", new Class[]{Uri.class}, String.class);
        } else if (uri == null) {
            return null;
        } else {
            Context context = ResourceUtils.getContext();
            String scheme = uri.getScheme();
            // A Uri with no scheme, such as "/sdcard/a.jpg", is taken as a plain path.
            if (scheme == null) {
                path = uri.getPath();
            } else if ("file".equals(scheme)) {
                path = uri.getPath();
            } else if ("content".equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex("_data");
                        // getColumnIndex gives -1 when the provider has no _data column, leaving
                        // path null.
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
            }
            return path;
        }
    }

    /**
     * dirPath and fileName are joined without a separator, so dirPath must end with one:
     * "/sdcard/log/" + "a.txt". Nothing is written if either is empty or the
     * directory cannot be created. IO errors are only printed.
     */
    public static void writeBytesToFile(String dirPath, String fileName, byte[] data, boolean append) {
        if (PatchProxy.isSupport(new Object[]{dirPath, fileName, data, new Byte(append ? (byte) 1 : 0)}, null, quickRedirect, true, "070e56188bd72f6b453b2788b3a3b2ce", 4611686018427387904L, new Class[]{String.class, String.class, byte[].class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dirPath, fileName, data, new Byte(append ? (byte) 1 : 0)}, null, quickRedirect, true, "070e56188bd72f6b453b2788b3a3b2ce", new Class[]{String.class, String.class, byte[].class, Boolean.TYPE}, Void.TYPE);
        } else if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(fileName)) {
            File file = new File(dirPath);
            // exists() is checked first because mkdirs() returns false for a directory that
            // already exists.
            if (file.exists() || file.mkdirs()) {
                File target = new File(dirPath + fileName);
                RandomAccessFile randomAccessFile = null;
                FileOutputStream fileOutputStream = null;
                try {
                    if (append) {
                        // 追加模式：写到文件末尾并换行
                        randomAccessFile = new RandomAccessFile(target, "rw");
                        // "rw" keeps existing bytes and creates a missing file, so seeking to
                        // length() (0 for a new file) puts data after the old content.
                        randomAccessFile.seek(target.length());
                        randomAccessFile.write(data);
                        randomAccessFile.write("\n".getBytes());
                    } else {
                        // Without the append flag FileOutputStream truncates the target, so
                        // earlier content is replaced.
                        fileOutputStream = new FileOutputStream(target);
                        fileOutputStream.write(data);
                        fileOutputStream.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Only the stream opened in the chosen branch is non-null; a failed open
                        // leaves both null.
                        if (randomAccessFile != null) {
                            randomAccessFile.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each entry is 0 to 255, or -1 past the end, so a two-byte file gives {b0, b1, -1, -1}; null
     * means the file could not be opened or read.
     */
    public static int[] readFirstFourBytes(File file) {
        int[] firstBytes;
        if (PatchProxy.isSupport(new Object[]{file}, null, quickRedirect, true, "5955f3b9b52a3e523723d9f386ccf23d", 4611686018427387904L, new Class[]{File.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{file}, null, quickRedirect, true, "5955f3b9b52a3e523723d9f386ccf23d", new Class[]{File.class}, int[].class);
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            firstBytes = new int[]{fileInputStream.read(), fileInputStream.read(), fileInputStream.read(), fileInputStream.read()};
        } catch (Exception e) {
            ELog.errorOf(e);
            return null;
        } finally {
            // Runs on the null return as well; closeQuietly ignores the null left when the open
            // itself failed.
            closeQuietly(fileInputStream);
        }
        return firstBytes;
    }

    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, quickRedirect, true, "b85f7048fd42e3314c32070328c3407c", 4611686018427387904L, new Class[]{Closeable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, quickRedirect, true, "b85f7048fd42e3314c32070328c3407c", new Class[]{Closeable.class}, Void.TYPE);
        } else if (closeable != null) {
            try {
                // Catching Throwable swallows every failure from close, errors included.
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }
}

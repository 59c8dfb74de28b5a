/*
 * Reads a file from the app's assets folder into one string, and can map that string to an object
 * with Gson. Both methods return null instead of throwing when reading or parsing fails. The
 * reader is always closed through closeQuietly.
 */
package com.sankuai.erp.scangun.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * description：Asset文件读取工具类
 */
public final class AssetUtils {

    /**
     * 读取asset文件
     *
     * @param context Context
     * @param path    asset下的文件路径
     * @return 文件的内容，读不到时返回null
     */
    public static String readAsset(Context context, String path) {
        BufferedReader reader = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(path)));
            String line;
            // readLine drops line terminators and the lines are joined with nothing between them,
            // so "a\nb" becomes "ab". This is harmless for JSON but loses line breaks in plain
            // text.
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and IOException. The reader may still be null if open() threw.
            closeQuietly(reader);
        }
        return null;
    }

    /**
     * 读取asset文件，通过Gson转成对象，如果失败则返回null
     *
     * @param context Context
     * @param path    asset下的文件路径
     * @param clazz   对象类型
     * @param <T>     对象范型
     * @return 转换后的对象引用
     */
    public static <T> T readAssetAsJson(Context context, String path, Class<T> clazz) {
        String content = readAsset(context, path);
        // A failed read (null) and an empty file both return null here, so Gson never sees them.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            return gson.fromJson(content, clazz);
        } catch (Exception e) {
            // Any Gson parse or type mismatch error is swallowed, so callers cannot tell a bad
            // file from a missing one.
            return null;
        }
    }

    /**
     * Close errors are ignored because the content has already been read or the read has already
     * failed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // do nothing
        }
    }
}

/*
 * Reads a named SharedPreferences file in private mode and returns its values as strings, either
 * for one key or for every entry. Each value goes through String.valueOf, so an absent key yields
 * the string "null" instead of a missing entry.
 */
package com.meituan.android.common.holmes.scanner;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;

import java.util.HashMap;
import java.util.Map;

/**
 * 输出sp数据
 */

public class SpScanner {

    public static Map<String, String> getSpInfo(String sp, String key) {
        // An empty file name is rejected before the context is checked, so both failures surface
        // as RuntimeException with different messages.
        if (TextUtils.isEmpty(sp)) {
            throw new RuntimeException("SharedPreferences fileName is null");
        }
        Map<String, String> result = new HashMap<>();
        if (Holmes.getContext() == null) {
            throw new RuntimeException("context is null");
        }
        SharedPreferences preferences = Holmes.getContext().getSharedPreferences(sp, Context.MODE_PRIVATE);
        if (preferences == null) {
            throw new RuntimeException("preferences is null");
        }
        // A single getAll read serves both branches. For example, an int value 5 is returned as
        // "5".
        Map<String, ?> pairs = preferences.getAll();
        if (!TextUtils.isEmpty(key)) {
            result.put(key, String.valueOf(pairs.get(key)));
        } else {
            for (Map.Entry<String, ?> entry : pairs.entrySet()) {
                result.put(entry.getKey(), String.valueOf(entry.getValue()));
            }

        }
        return result;
    }
}

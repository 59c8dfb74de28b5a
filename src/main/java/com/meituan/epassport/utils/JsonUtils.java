package com.meituan.epassport.utils;

import com.google.gson.Gson;

/**
 * Gson shortcuts of the account storage.
 */
public class JsonUtils {

    /**
     * One Gson instance can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        // Any parse failure comes back as null, so callers cannot tell malformed JSON from a JSON
        // null.
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}

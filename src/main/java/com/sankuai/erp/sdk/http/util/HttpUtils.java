package com.sankuai.erp.sdk.http.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Small helpers of the network library: log tags and lenient JSON decoding.
 */
public final class HttpUtils {

    private static final String TAG_PREFIX = "ErpHttp-";
    private static final Gson GSON = new Gson();

    private HttpUtils() {
    }

    /** The log tag for a class of the library, e.g. "ErpHttp-ApiHelper". */
    public static String makeTag(String name) {
        return TAG_PREFIX + name;
    }

    /**
     * Decodes json as type; when quiet, a value that does not fit gives null instead of an
     * exception.
     */
    public static <T> T fromJson(JsonElement json, Class<T> type, boolean quiet) {
        // The shared Gson can be used from several threads. Only RuntimeExceptions are caught,
        // such as a JsonSyntaxException; when not quiet, the same exception is rethrown.
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            if (quiet) {
                return null;
            }
            throw e;
        }
    }
}

package com.meituan.android.common.holmes.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson Holmes writes its reports and trace data with.
 */
public final class GsonUtil {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private GsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }
}

/*
 * Lazily builds one shared Gson that maps only @Expose fields; getGson is synchronized, so all
 * callers get the same instance.
 */
package com.dianping.titans.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    private static Gson gson;

    static synchronized Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
        return gson;
    }
}

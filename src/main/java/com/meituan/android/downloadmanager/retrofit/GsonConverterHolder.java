/*
 * Lazily builds one converter factory from a default-configured Gson and hands that same factory
 * to every caller of getConverterFactory; createGson returns a new Gson on each call.
 */
package com.meituan.android.downloadmanager.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

public class GsonConverterHolder {
    private static Converter.Factory converterFactory;

    public static Converter.Factory getConverterFactory() {
        if (converterFactory == null) {
            synchronized (GsonConverterHolder.class) {
                if (converterFactory == null) {
                    converterFactory = GsonConverterFactory.create(createGson());
                }
            }
        }
        return converterFactory;
    }

    public static Gson createGson() {
        return new GsonBuilder().create();
    }

}

package com.sankuai.erp.mcashier.platform.util;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * JSON through the app's shared Gson (see GsonUtils).
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static String toJson(Object obj) {
        // Each method is bound to one particular GsonUtils variant, here toJson3 and fromJson2.
        // Changing the binding changes the JSON seen by every caller.
        return GsonUtils.toJson3(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GsonUtils.fromJson2(json, clazz);
    }

    public static <T> T fromJsonByType(String json, Type type) {
        return GsonUtils.fromJsonByType(json, type);
    }

    public static <T> T fromJsonElement(JsonElement element, Class<T> clazz) {
        return GsonUtils.fromJsonElement(element, clazz);
    }
}

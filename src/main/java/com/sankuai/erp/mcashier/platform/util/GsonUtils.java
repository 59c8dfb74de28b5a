/*
 * Keeps one process-wide GsonUtils holding a single default Gson, and routes every static toJson
 * and fromJson helper through getInstance().getGson(). The nested InstanceHolder builds that
 * instance in its static initializer. Because of this, the Gson is only created when getInstance
 * is first called, and class initialization makes that happen once even across threads. Each
 * method first checks PatchProxy against quickRedirect and returns the dispatched result when that
 * check passes.
 */
package com.sankuai.erp.mcashier.platform.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;

// 统一的 Gson 入口
public final class GsonUtils {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Built with new Gson(), so default settings apply: null fields are left out and output is
     * compact.
     */
    private Gson gson;

    public GsonUtils() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "4248095f94b5f46e11ffe66792d24d81", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "4248095f94b5f46e11ffe66792d24d81", new Class[0], Void.TYPE);
            return;
        }
        this.gson = new Gson();
    }

    /**
     * Holder idiom: the JVM runs this class's static block on its first use, which is the first
     * GsonUtils.getInstance call.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect quickRedirect;
        private static GsonUtils instance;

        static {
            if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "7a123528c3088c5320ecf7dcfa634d67", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "7a123528c3088c5320ecf7dcfa634d67", new Class[0], Void.TYPE);
            } else {
                instance = new GsonUtils();
            }
        }

        public static GsonUtils getInstance() {
            return instance;
        }
    }

    public static GsonUtils getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "f142c13177d413b8ab0a135ce4c5ae77", 4611686018427387904L, new Class[0], GsonUtils.class)) {
            return (GsonUtils) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "f142c13177d413b8ab0a135ce4c5ae77", new Class[0], GsonUtils.class);
        }
        return InstanceHolder.getInstance();
    }

    public Gson getGson() {
        return this.gson;
    }

    /**
     * Gson writes a null argument as the text "null".
     */
    public static String toJson3(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, quickRedirect, true, "1959b43ade4ae7906548bb242ecd795e", 4611686018427387904L, new Class[]{Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{obj}, null, quickRedirect, true, "1959b43ade4ae7906548bb242ecd795e", new Class[]{Object.class}, String.class);
        }
        return getInstance().getGson().toJson(obj);
    }

    /**
     * A Class cannot carry generic arguments, so types like List<Foo> need fromJsonByType; null
     * json gives null, and malformed json makes Gson throw JsonSyntaxException.
     */
    public static <T> T fromJson2(String json, Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{json, clazz}, null, quickRedirect, true, "62b23878973bba2fd91dd59203adb59a", 4611686018427387904L, new Class[]{String.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, clazz}, null, quickRedirect, true, "62b23878973bba2fd91dd59203adb59a", new Class[]{String.class, Class.class}, Object.class);
        }
        return (T) getInstance().getGson().fromJson(json, clazz);
    }

    /**
     * type usually comes from a TypeToken, e.g. new TypeToken<List<Foo>>(){}.getType(); the cast
     * is unchecked, so a wrong T shows up as a ClassCastException at the caller.
     */
    public static <T> T fromJsonByType(String json, Type type) {
        if (PatchProxy.isSupport(new Object[]{json, type}, null, quickRedirect, true, "099703a31f72e6168eaec412fbd779f4", 4611686018427387904L, new Class[]{String.class, Type.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{json, type}, null, quickRedirect, true, "099703a31f72e6168eaec412fbd779f4", new Class[]{String.class, Type.class}, Object.class);
        }
        return (T) getInstance().getGson().fromJson(json, type);
    }

    /**
     * Maps an already parsed tree, so no text is read again; a null element gives null.
     */
    public static <T> T fromJsonElement(JsonElement jsonElement, Class<T> clazz) {
        if (PatchProxy.isSupport(new Object[]{jsonElement, clazz}, null, quickRedirect, true, "a7134ba2a726c4cea74e59562d92d847", 4611686018427387904L, new Class[]{JsonElement.class, Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{jsonElement, clazz}, null, quickRedirect, true, "a7134ba2a726c4cea74e59562d92d847", new Class[]{JsonElement.class, Class.class}, Object.class);
        }
        return (T) getInstance().getGson().fromJson(jsonElement, clazz);
    }

    /**
     * Same as toJson3.
     */
    public static String toJson(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, quickRedirect, true, "2ab81b42bc7741781eba82dd1bddf02f", 4611686018427387904L, new Class[]{Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{obj}, null, quickRedirect, true, "2ab81b42bc7741781eba82dd1bddf02f", new Class[]{Object.class}, String.class);
        }
        return toJson3(obj);
    }
}

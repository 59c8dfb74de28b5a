package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * SP工具
 *
 */
public final class SharedPrefsUtils {
    /**
     * Thin wrappers over the private SharedPreferences files. Writes use apply(), so they are
     * asynchronous, but readers in the same process see the new value at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Get the shared preferences by the given preference name.
     */
    private static SharedPreferences getPreferences(Context context, String prefsName) {
        // When a patch is loaded for this method, the call is redirected and the body below does
        // not run.
        if (PatchProxy.isSupport(new Object[]{context, prefsName}, null, changeQuickRedirect, true, "fc3a8c1ec800b3f6890d9505082eef48", 4611686018427387904L, new Class[]{Context.class, String.class}, SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{context, prefsName}, null, changeQuickRedirect, true, "fc3a8c1ec800b3f6890d9505082eef48", new Class[]{Context.class, String.class}, SharedPreferences.class);
        }
        // Android caches preferences per name, so repeated calls with the same name share one
        // instance.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Get the value associated with key as a string.
     */
    public static String getString(Context context, String prefsName, String key) {
        // Returns "" rather than null when the key is missing. Callers cannot tell a missing key
        // from a stored empty string.
        if (PatchProxy.isSupport(new Object[]{context, prefsName, key}, null, changeQuickRedirect, true, "8ac6aa1fb64798c3c3650365cc454e15", 4611686018427387904L, new Class[]{Context.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, prefsName, key}, null, changeQuickRedirect, true, "8ac6aa1fb64798c3c3650365cc454e15", new Class[]{Context.class, String.class, String.class}, String.class);
        }
        SharedPreferences prefs = getPreferences(context, prefsName);
        // The default "" is used only when the key is absent.
        return prefs.getString(key, "");
    }

    /**
     * Set the value associated with key to 'value'. If a value was already
     * associated with the key it will be overwritten.
     */
    public static void putString(Context context, String prefsName, String key, String value) {
        // A stored null value removes the key, following standard Editor behaviour.
        if (PatchProxy.isSupport(new Object[]{context, prefsName, key, value}, null, changeQuickRedirect, true, "9ff93d86de13d1d7e0529503da8ec93a", 4611686018427387904L, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, prefsName, key, value}, null, changeQuickRedirect, true, "9ff93d86de13d1d7e0529503da8ec93a", new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        SharedPreferences prefs = getPreferences(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        // The change is not saved until apply() runs on the next line.
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Set the value associated with key to 'value'. If a value was already
     * associated with the key it will be overwritten.
     */
    public static void putCommonString(Context context, String key, String value) {
        // Writes to the shared "common_perference" file. The spelling must stay as it is, or
        // earlier saved values will no longer be found.
        if (PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, true, "d854ed666647fb907ebaa35bf1426189", 4611686018427387904L, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, true, "d854ed666647fb907ebaa35bf1426189", new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // This must use the same file name as getCommonInt and getCommonBoolean.
        putString(context, "common_perference", key, value);
    }

    /**
     * Set the value associated with key to 'int'. If a value was already
     * associated with the key it will be overwritten.
     */
    public static void putInt(Context context, String prefsName, String key, int value) {
        // Storing an int under a key that already holds another type replaces it. Reading it back
        // with the old type then throws ClassCastException.
        if (PatchProxy.isSupport(new Object[]{context, prefsName, key, new Integer(value)}, null, changeQuickRedirect, true, "ab6398b19c88b216f2191cc67f32ec7d", 4611686018427387904L, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, prefsName, key, new Integer(value)}, null, changeQuickRedirect, true, "ab6398b19c88b216f2191cc67f32ec7d", new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences prefs = getPreferences(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Set the value associated with key to 'int'. If a value was already
     * associated with the key it will be overwritten.
     */
    public static void putCommonInt(Context context, String key, int value) {
        if (PatchProxy.isSupport(new Object[]{context, key, new Integer(value)}, null, changeQuickRedirect, true, "1dd726b19c7053585d278720140b8772", 4611686018427387904L, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, key, new Integer(value)}, null, changeQuickRedirect, true, "1dd726b19c7053585d278720140b8772", new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Pairs with getCommonInt, which reads the same file name.
        putInt(context, "common_perference", key, value);
    }

    /**
     * Get the value associated with key as a int.
     *
     * @param defaultValue : the default value
     */
    public static int getInt(Context context, String prefsName, String key, int defaultValue) {
        // The default is returned only when the key is absent. A key that holds a non-int value
        // throws instead.
        if (PatchProxy.isSupport(new Object[]{context, prefsName, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, "ee5f078cf08699bb5a9a01dbdfdb3649", 4611686018427387904L, new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, prefsName, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, "ee5f078cf08699bb5a9a01dbdfdb3649", new Class[]{Context.class, String.class, String.class, Integer.TYPE}, Integer.TYPE);
        }
        SharedPreferences prefs = getPreferences(context, prefsName);
        return prefs.getInt(key, defaultValue);
    }

    /**
     * Get the value associated with key as a int.
     *
     * @param defaultValue : the default value
     */
    public static int getCommonInt(Context context, final String key, final int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{context, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, "8c689c1d920b5e3d692e9a2246ea6aec", 4611686018427387904L, new Class[]{Context.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, key, new Integer(defaultValue)}, null, changeQuickRedirect, true, "8c689c1d920b5e3d692e9a2246ea6aec", new Class[]{Context.class, String.class, Integer.TYPE}, Integer.TYPE);
        }
        // This reads the same "common_perference" file that putCommonInt writes.
        return getInt(context, "common_perference", key, defaultValue);
    }

    /**
     * Get the value associated with key as a boolean, false if it is absent.
     */
    public static boolean getBoolean(Context context, String prefsName, String key) {
        // Returns false when the key is absent, so a missing flag is read as false.
        if (PatchProxy.isSupport(new Object[]{context, prefsName, key}, null, changeQuickRedirect, true, "993eea990512c9988709e76acb903f7b", 4611686018427387904L, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, prefsName, key}, null, changeQuickRedirect, true, "993eea990512c9988709e76acb903f7b", new Class[]{Context.class, String.class, String.class}, Boolean.TYPE);
        }
        SharedPreferences prefs = getPreferences(context, prefsName);
        return prefs.getBoolean(key, false);
    }

    /**
     * Reads the flag from "common_perference". It is false when unset.
     */
    public static boolean getCommonBoolean(Context context, final String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, "238f14a547f332ba025c274c192bb8c9", 4611686018427387904L, new Class[]{Context.class, String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, "238f14a547f332ba025c274c192bb8c9", new Class[]{Context.class, String.class}, Boolean.TYPE);
        }
        return getBoolean(context, "common_perference", key);
    }

    /**
     * Set the value associated with key to 'boolean'. If a value was already
     * associated with the key it will be overwritten.
     */
    public static void putBoolean(Context context, String prefsName, String key, boolean value) {
        // The boolean is boxed as a Byte, 1 or 0, only for the patch dispatch. The real write
        // below uses the boolean.
        if (PatchProxy.isSupport(new Object[]{context, prefsName, key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "564d1f24550e62bfe741df399293c8a0", 4611686018427387904L, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, prefsName, key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "564d1f24550e62bfe741df399293c8a0", new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        SharedPreferences prefs = getPreferences(context, prefsName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Set the value associated with key to 'boolean'. If a value was already
     * associated with the key it will be overwritten.
     */
    public static void putCommonBoolean(Context context, String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{context, key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "45d570f2167948468b7e91741209ddd4", 4611686018427387904L, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, key, new Byte(value ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "45d570f2167948468b7e91741209ddd4", new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // This writes to the same file that getCommonBoolean reads.
        putBoolean(context, "common_perference", key, value);
    }
}

/*
 * Hands out SharedPreferences files and offers typed read and write shortcuts for one fixed global
 * file. A static block opens that global file and caches the app namespace once, when the class
 * loads. getPreferences builds per-scope file names from that namespace, and the default and
 * alternate variants supply the account values as scopes. The save and get helpers all go through
 * the global file: writes use getEditor and reads use getGlobalPreferences. Each method first asks
 * PatchProxy whether a replacement exists and, if so, returns its result instead of running the
 * body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

public final class PreferenceHelper {
    /**
     * Handed to every PatchProxy check below; the dispatch branch of each method is taken only
     * when PatchProxy.isSupport accepts it.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Global file opened once in the static block; the save helpers write here, and the getters
     * read it back through getGlobalPreferences.
     */
    private static SharedPreferences preferences;
    /**
     * Cached prefix for scoped file names, read by getPreferences on every call rather than
     * fetched again from ResourceUtils.
     */
    private static String namespace;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "a418d5502504707de6ae475b86858b7b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "a418d5502504707de6ae475b86858b7b", new Class[0], Void.TYPE);
        } else {
            // Both fields are assigned only in this branch, so later calls depend on the class
            // having loaded through it.
            preferences = ResourceUtils.getContext().getSharedPreferences("develop-sp", Context.MODE_PRIVATE);
            namespace = ResourceUtils.getNamespace();
        }
    }

    /**
     * Opens a private file per scope; callers get the same named file for equal scope strings, so
     * data written under one scope is invisible to another.
     */
    public static SharedPreferences getPreferences(String scope) {
        if (PatchProxy.isSupport(new Object[]{scope}, null, quickRedirect, true, "e6897b28f2158024eb44ef4da3f2e182", 4611686018427387904L, new Class[]{String.class}, SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{scope}, null, quickRedirect, true, "e6897b28f2158024eb44ef4da3f2e182", new Class[]{String.class}, SharedPreferences.class);
        }
        // The name is namespace, scope and a ".sp" suffix joined by dots: namespace "ns" with
        // scope "42" gives "ns.42.sp". A null scope is concatenated as the text "null", giving
        // "ns.null.sp".
        return ResourceUtils.getContext().getSharedPreferences(namespace + "." + scope + ".sp", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDefaultPreferences() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "fdaa371f7e56b3a250f587f4e614dcb9", 4611686018427387904L, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "fdaa371f7e56b3a250f587f4e614dcb9", new Class[0], SharedPreferences.class);
        }
        // Scopes by the current POI id, so switching that id in AccountDelegate moves later reads
        // and writes to a different file.
        return getPreferences(AccountDelegate.getInstance().getPoiId());
    }

    public static SharedPreferences getAlternatePreferences() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "cdbd21e7ffd592e57e7ae5f0ad1aab58", 4611686018427387904L, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "cdbd21e7ffd592e57e7ae5f0ad1aab58", new Class[0], SharedPreferences.class);
        }
        // Same scheme as getDefaultPreferences, but keyed by the business account id, so the two
        // files differ whenever the ids differ.
        return getPreferences(AccountDelegate.getInstance().getBizAccountId());
    }

    public static SharedPreferences getGlobalPreferences() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "c694befbfddc80c3f3175d4193fca5e4", 4611686018427387904L, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "c694befbfddc80c3f3175d4193fca5e4", new Class[0], SharedPreferences.class);
        }
        // Returns the cached instance without reopening it.
        return preferences;
    }

    public static void saveString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, null, quickRedirect, true, "94f0df041bec9731c423840031bf3dd7", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, null, quickRedirect, true, "94f0df041bec9731c423840031bf3dd7", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // apply() updates the in-memory map at once and writes to disk in the background, so a
            // getString right after sees the new value but no write error is reported.
            getEditor().putString(key, value).apply();
        }
    }

    public static void saveInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, null, quickRedirect, true, "c3ee91143cadf1cb3c2ca2d64f69e472", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, null, quickRedirect, true, "c3ee91143cadf1cb3c2ca2d64f69e472", new Class[]{String.class, Integer.TYPE}, Void.TYPE);
        } else {
            getEditor().putInt(key, value).apply();
        }
    }

    public static void saveBoolean(String key, boolean value) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "19e78aaaae3b06f7c4fce2cc9ef36f50", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "19e78aaaae3b06f7c4fce2cc9ef36f50", new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            getEditor().putBoolean(key, value).apply();
        }
    }

    public static String getString(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, null, quickRedirect, true, "3234d9a618299bc1102712c7ef475b98", 4611686018427387904L, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, null, quickRedirect, true, "3234d9a618299bc1102712c7ef475b98", new Class[]{String.class, String.class}, String.class);
        }
        // Reads the same global file that saveString writes, so a key saved there comes back here;
        // a missing key yields defaultValue.
        return getGlobalPreferences().getString(key, defaultValue);
    }

    public static String getString(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, quickRedirect, true, "e23026be040f3036ebf0db83102f9e82", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, quickRedirect, true, "e23026be040f3036ebf0db83102f9e82", new Class[]{String.class}, String.class);
        }
        // A missing key returns null, not an empty string.
        return getString(key, null);
    }

    public static int getInt(String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, null, quickRedirect, true, "832938ac0420e82490fb00af196c89e2", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, null, quickRedirect, true, "832938ac0420e82490fb00af196c89e2", new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // A missing key returns defaultValue; a key stored under another type makes the
        // SharedPreferences getter throw ClassCastException.
        return getGlobalPreferences().getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "e824a54bccb738268bf676fb3fab15b5", 4611686018427387904L, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, quickRedirect, true, "e824a54bccb738268bf676fb3fab15b5", new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        return getGlobalPreferences().getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, quickRedirect, true, "b0f5e256b8e1d2fa84e442ab1c507f34", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, null, quickRedirect, true, "b0f5e256b8e1d2fa84e442ab1c507f34", new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // An absent key reads as false, so callers cannot tell "stored false" from "never saved".
        return getBoolean(key, false);
    }

    private static SharedPreferences.Editor getEditor() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "38ca48810f375d10665ca28afcd23622", 4611686018427387904L, new Class[0], SharedPreferences.Editor.class)) {
            return (SharedPreferences.Editor) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "38ca48810f375d10665ca28afcd23622", new Class[0], SharedPreferences.Editor.class);
        }
        // Builds a fresh editor per save call, so each saveX commits exactly one key on its own.
        return preferences.edit();
    }
}

package com.meituan.android.common.holmes;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Holmes settings kept across runs, in the "holmes_sp" preferences.
 */
public final class HolmesPreferences {
    private static final HolmesPreferences INSTANCE = new HolmesPreferences();

    public static HolmesPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * Null until Holmes has a context. Until then every getter returns its default and every
     * setter does nothing.
     */
    private SharedPreferences prefs() {
        Context context = Holmes.getContext();
        return context == null ? null : context.getSharedPreferences("holmes_sp", Context.MODE_PRIVATE);
    }

    public Set<String> getBlackList() {
        SharedPreferences p = prefs();
        // Copied because the set getStringSet returns must not be modified. The result is never
        // null.
        return p == null ? new HashSet<String>() : new HashSet<>(p.getStringSet("black_list", new HashSet<String>()));
    }

    public void setBlackList(Set<String> blackList) {
        SharedPreferences p = prefs();
        // A copy is stored; a null set clears the list to empty.
        if (p != null) p.edit().putStringSet("black_list", blackList == null ? new HashSet<String>() : new HashSet<>(blackList)).apply();
    }

    public String getRobustApkHash() {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString("robust_apk_hash", null);
    }

    public void setRobustApkHash(String hash) {
        SharedPreferences p = prefs();
        // apply writes in the background, so a crash right after may lose the value.
        if (p != null) p.edit().putString("robust_apk_hash", hash).apply();
    }

    public boolean getDumpMemoryEnable() {
        SharedPreferences p = prefs();
        return p != null && p.getBoolean("dump_memory_enable", false);
    }

    public void setDumpMemoryEnable(boolean enable) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putBoolean("dump_memory_enable", enable).apply();
    }

    public String getDumpMemoryId() {
        SharedPreferences p = prefs();
        return p == null ? null : p.getString("dump_memory_id", null);
    }

    public void setDumpMemoryId(String id) {
        SharedPreferences p = prefs();
        if (p != null) p.edit().putString("dump_memory_id", id).apply();
    }
}

// Stand-in for the Horn remote-config SDK: configs are read from the "horn_config" preferences (key = config name), set by a developer or a test; a missing one is "off". A config written later reaches its callbacks again, as a pushed config update would.
package com.meituan.android.common.horn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Horn {
    private static volatile Context context;
    private static final List<Object[]> REGISTERED = new ArrayList<>();
    private static SharedPreferences watched;
    private static final SharedPreferences.OnSharedPreferenceChangeListener ON_CHANGE =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    List<Object[]> copy;
                    synchronized (REGISTERED) {
                        copy = new ArrayList<>(REGISTERED);
                    }
                    for (Object[] entry : copy) {
                        if (TextUtils.equals((String) entry[0], key)) {
                            deliver(key, (HornCallback) entry[1]);
                        }
                    }
                }
            };

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
        watch();
    }

    public static void register(String key, HornCallback callback, Map<String, Object> query) {
        if (callback == null) return;
        synchronized (REGISTERED) {
            REGISTERED.add(new Object[]{key, callback});
        }
        watch();
        deliver(key, callback);
    }

    private static void deliver(String key, HornCallback callback) {
        String data = null;
        Context ctx = context;
        if (ctx != null) {
            data = ctx.getSharedPreferences("horn_config", Context.MODE_PRIVATE).getString(key, null);
        }
        callback.onChanged(!TextUtils.isEmpty(data), data);
    }

    private static synchronized void watch() {
        Context ctx = context;
        if (ctx == null) return;
        SharedPreferences prefs = ctx.getSharedPreferences("horn_config", Context.MODE_PRIVATE);
        if (prefs != watched) {
            if (watched != null) watched.unregisterOnSharedPreferenceChangeListener(ON_CHANGE);
            watched = prefs;
            prefs.registerOnSharedPreferenceChangeListener(ON_CHANGE);
        }
    }
}

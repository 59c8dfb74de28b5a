// Stand-in for the Horn remote-config SDK: configs are read from the "horn_config" preferences (key = config name), set by a developer or a test; a missing one is "off".
package com.meituan.android.common.horn;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class Horn {
    private static volatile Context context;

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void register(String key, HornCallback callback, Map<String, Object> query) {
        if (callback == null) return;
        String data = null;
        Context ctx = context;
        if (ctx != null) {
            data = ctx.getSharedPreferences("horn_config", Context.MODE_PRIVATE).getString(key, null);
        }
        callback.onChanged(!TextUtils.isEmpty(data), data);
    }
}

package com.sankuai.erp.xpush.util;

import android.content.Context;

import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * XPush 使用的应用 Context
 */
public final class ContextHolder {
    private static Context sContext;

    private ContextHolder() {
    }

    public static void setContext(Context context) {
        // Only the application context is kept, so no activity is held by the static field.
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        // Falls back to ResourceUtils; if that is null too, the next call tries again.
        if (sContext == null) {
            setContext(ResourceUtils.getContext());
        }
        return sContext;
    }
}

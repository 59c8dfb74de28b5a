package com.sankuai.erp.mcashier.platform.util;

import android.content.Context;

/**
 * The application context (see ResourceUtils).
 */
public final class ContextHolder {
    private ContextHolder() {
    }

    public static Context getContext() {
        // Same context that ContextUtils and AppContext return, all taken from ResourceUtils.
        return ResourceUtils.getContext();
    }
}

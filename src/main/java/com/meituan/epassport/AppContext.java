package com.meituan.epassport;

import android.content.Context;

/**
 * The application context of the account SDK, set by EPassportSDK.install.
 */
public class AppContext {

    /**
     * Null until it is set; public and writable, so it may be read directly or through getContext.
     */
    public static Context context;

    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Nothing to prepare beyond the context itself.
     */
    public void init() {
    }
}

// Stand-in for the maker's iFlytek loader: keeps the context and app id that the speech engine is set up with.
package com.sankuai.erp.component.kdxflibs;

import android.content.Context;

public final class KdxfLibs {

    private static final KdxfLibs INSTANCE = new KdxfLibs();

    private Context context;
    private String appId;
    private boolean debug;

    private KdxfLibs() {
    }

    public static KdxfLibs getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String appId, boolean debug) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        this.appId = appId;
        this.debug = debug;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebug() {
        return debug;
    }
}

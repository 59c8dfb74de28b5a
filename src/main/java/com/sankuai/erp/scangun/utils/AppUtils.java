/*
 * Finds the process's Application object without being handed a Context, and caches it in a static
 * field so later calls skip the lookup. It first reads hidden runtime fields through Reflect, then
 * falls back to ActivityThread.currentApplication. Any failure is logged, and the method returns
 * null if both routes fail.
 */
package com.sankuai.erp.scangun.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppUtils {

    @SuppressLint("StaticFieldLeak")
    private static Application application;
    private static Handler mainHandler = createMainHandler();

    public static Application getApplication() {
        // The lookup runs only while the cache is empty. Once an Application is found, later calls
        // return it directly.
        if (application == null) {
            try {
                Reflect reflect = Reflect.forName("com.android.internal.os.RuntimeInit");
                Object mApplicationObject = reflect.getFieldValue("mApplicationObject");
                // getOuter reads the synthetic this$0 field, which is the enclosing instance of
                // the object stored in mApplicationObject. mInitialApplication is then read from
                // that enclosing object.
                Object outer = Reflect.wrap(mApplicationObject).getOuter();
                application = Reflect.wrap(outer).getFieldValue("mInitialApplication");
            } catch (Exception e) {
                Log.e("AppUtils", e.getMessage(), e);
            }
        }
        if (application == null) {
            // the binder field is unset or hidden on newer systems: ask the ActivityThread instead
            try {
                application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                Log.e("AppUtils", e.getMessage(), e);
            }
        }
        return application;
    }

    /**
     * Each call builds a new Handler bound to the main Looper, so posted work runs on the UI
     * thread.
     */
    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}

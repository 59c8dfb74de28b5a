/*
 * Lazily creates one shared MTPerformance and, through it, one ApiErrorManager and one
 * CustomManager. Synchronized access makes concurrent callers receive the same instances. The
 * debug toggles forward to PerformanceManager.
 */
package com.meituan.android.common.performance;

/**
 * 通用API打点管理类
 * 根据类型包含如下几个部分：
 * 1、自定义打点
 * 2、api error
 */
@Deprecated
public class MTPerformance {
    private final String LOG_TAG = "MTPerformance.Main";

    private static MTPerformance sManager = null;

    private MTPerformance() {
    }

    /**
     * Synchronized on the class, so racing first calls cannot create two instances.
     */
    public static synchronized MTPerformance getInstance() {
        if (sManager == null) {
            sManager = new MTPerformance();
        }

        return sManager;
    }

    private ApiErrorManager mApiErrorManager;
    private CustomManager mCustomManager;

    /**
     * Synchronized on the singleton, so every call returns the same manager once it is built.
     */
    public synchronized ApiErrorManager buildApiError() {
        if (mApiErrorManager != null) {
            return mApiErrorManager;
        } else {
            mApiErrorManager = new ApiErrorManager();
            return mApiErrorManager;
        }
    }

    public synchronized CustomManager buildCustom() {
        if (mCustomManager != null) {
            return mCustomManager;
        } else {
            mCustomManager = new CustomManager();
            return mCustomManager;
        }
    }

    public void disableDebug() {
        PerformanceManager.disableDebug();
    }

    public void enableDebug() {
        PerformanceManager.enableDebug();
    }


}

/*
 * Forwards each custom post straight to PerformanceManager.customizePerformancePost, passing the
 * name and both maps unchanged.
 */
package com.meituan.android.common.performance;

import java.util.Map;

/**
 * 此类已经废弃
 * 自定义业务打点管理类
 */
@Deprecated
public class CustomManager {
    private final String LOG_TAG = "MTPerformance.CustomManager";

    /**
     * 通用打点接口，须传入一个name
     */
    public void post(String name, Map<String, Object> customInfo, Map<String, Object> junit) {
        PerformanceManager.customizePerformancePost(name, customInfo, junit);
    }

}

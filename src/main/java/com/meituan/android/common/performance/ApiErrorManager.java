package com.meituan.android.common.performance;

import java.util.Map;

/**
 * 此类已经废弃
 * api错误打点接口，各方法不再做任何处理
 */
@Deprecated
public class ApiErrorManager {
    private final String LOG_TAG = "MTPerformance.ApiErrorManager";

    /**
     * api错误打点
     *
     * @param type    错误类型
     * @param code    错误码
     * @param message 错误描述信息
     */
    public void post(String type, int code, String message) {
        // Delegates with null custom info; the four-argument overload has an empty body, so
        // nothing is recorded either way.
        post(type, code, message, null);
    }

    /**
     * api错误打点
     *
     * @param type       错误类型
     * @param code       错误码
     * @param message    错误信息
     * @param customInfo 业务自定义内容
     */
    public void post(String type, int code, String message, Map<String, Object> customInfo) {

    }

    /**
     * 业务api错误打点
     *
     * @param type    错误类型
     * @param code    错误码
     * @param domain  错误运行的环境信息
     * @param message 错误信息
     */
    public void postBusiness(String type, int code, String domain, String message) {
        // Passes null custom info to the five-argument overload, whose body is empty, so this call
        // has no effect.
        postBusiness(type, code, domain, message, null);
    }

    /**
     * 业务api错误打点
     *
     * @param type       错误类型
     * @param code       错误码
     * @param domain     错误运行的环境信息
     * @param message    错误信息
     * @param customInfo 业务自定义内容
     */
    public void postBusiness(String type, int code, String domain, String message, String customInfo) {

    }
}

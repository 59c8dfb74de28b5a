/*
 * Fixed client-side error codes with user-facing messages. getMsg adds the numeric code when debug
 * mode is on.
 */
package com.sankuai.erp.sdk.http;

/**
 * description：api接口的业务错误信息码和message
 */
public enum ApiStatus {
    ERROR_UNKNOW(-1, "系统内部错误，请联系示例公司工作人员"),//未知错误
    ERROR_NETWORK_DISABLE(-100, "网络不可用，请检查网络设置"),
    ERROR_NETWORK_DISCONNECTED(-300, "网络不可用，请检查网络设置"),
    ERROR_API(-400, "服务器内部错误，请联系示例公司工作人员"),
    ERROR_API_NULL(-500, "系统内部错误，请联系示例公司工作人员"),
    ;

    //错误码
    private int mCode;

    //错误消息
    private String mMsg;

    ApiStatus(int code, String msg) {
        this.mCode = code;
        this.mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        // In debug mode ERROR_API returns its message followed by "(错误码-400)". Otherwise the
        // message is returned alone.
        return DebugConfig.isEnabled() ? toString() : mMsg;
    }

    @Override
    public String toString() {
        return mMsg + "(错误码" + mCode + ")";
    }
}

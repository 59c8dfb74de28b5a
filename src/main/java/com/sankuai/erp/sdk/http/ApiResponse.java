/*
 * Generic envelope for API JSON, holding a status code, a show flag, a raw error element and typed
 * data. Success means code 200. Error details are parsed lazily from the raw element the first
 * time the code or message is asked for, then cached.
 */
package com.sankuai.erp.sdk.http;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.sankuai.erp.sdk.http.util.HttpUtils;

/**
 * description：网络请求的返回数据
 */
public class ApiResponse<T> {
    @SerializedName("code")
    public int code;
    @SerializedName("show")
    public boolean show;
    @SerializedName("error")
    public JsonElement errorElement;
    @SerializedName("data")
    public T data;

    private ErrorInfo errorInfo;

    public boolean isSuccess() {
        return code == 200;
    }

    /**
     * Returns the parsed error's code, not the envelope code. On success, or when no error element
     * exists, it returns -1.
     */
    public int getCode() {
        parseError();
        return errorInfo == null ? -1 : errorInfo.code;
    }

    public String getErrorMessage() {
        parseError();
        return errorInfo == null ? "" : errorInfo.message;
    }

    public T getData() {
        return data;
    }

    private void parseError() {
        // Parsing happens once: errorInfo is cached. The first attempt reads the element as an
        // object; if that yields null, the element is read as a string message with the envelope
        // code. Example: code 500 with error "busy" gives message "busy" and code 500.
        if (code != 200 && errorInfo == null && errorElement != null) {
            errorInfo = HttpUtils.fromJson(errorElement, ErrorInfo.class, true);
            if (errorInfo == null) {
                errorInfo = new ErrorInfo();
                errorInfo.message = HttpUtils.fromJson(errorElement, String.class, true);
                errorInfo.code = code;
            }
            errorInfo.show = show;
        }
    }

    private static class ErrorInfo {
        public int code;
        public String message;
        public boolean show;
    }
}

// Stand-in for the verification SDK's error bean: a code, a message and the request code it belongs to.
package com.meituan.android.yoda.retrofit;

import java.io.Serializable;

/**
 * Error reported by the verification service: a code and a message.
 */
public class Error implements Serializable {
    public int code;
    public String message;
    public String requestCode;

    public Error() {
    }

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", message=" + message + ", requestCode=" + requestCode + "}";
    }
}

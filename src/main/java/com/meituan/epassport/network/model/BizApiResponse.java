package com.meituan.epassport.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every account-server reply: {"data": ...} on success, {"error": {"code": .., "message": ..}}
 * on failure (Gson-parsed).
 */
public class BizApiResponse<T> {

    /**
     * May be null even when isSuccess() is true.
     */
    @SerializedName("data")
    private T data;

    @SerializedName("error")
    private Error error;

    public BizApiResponse() {
    }

    public BizApiResponse(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    /**
     * Successful when the server sent no error.
     */
    public boolean isSuccess() {
        // Only the error field counts; data is not checked.
        return error == null;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    /**
     * Returns 0 when there is no error, so 0 cannot stand for a server code.
     */
    public int getErrorCode() {
        return error == null ? 0 : error.getCode();
    }

    public String getErrorMsg(String defaultMsg) {
        // A null or empty message counts as missing.
        if (error == null || error.getMessage() == null || error.getMessage().length() == 0) {
            return defaultMsg;
        }
        return error.getMessage();
    }

    public static class Error {

        @SerializedName("code")
        private int code;

        @SerializedName("message")
        private String message;

        /**
         * Gson leaves these extra error fields null when the server omits them.
         */
        @SerializedName("captcha_v_token")
        private String captchaToken;

        @SerializedName("maskMobile")
        private String maskMobile;

        @SerializedName("requestCode")
        private String requestCode;

        public Error() {
        }

        /**
         * Builds an error locally, leaving the other fields null.
         */
        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getCaptchaToken() {
            return captchaToken;
        }

        public String getMaskMobile() {
            return maskMobile;
        }

        public String getRequestCode() {
            return requestCode;
        }
    }
}

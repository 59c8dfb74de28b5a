/*
 * Unchecked exception for a failure the server reports. It carries the server's code and message,
 * plus an optional captcha token, masked mobile and request code that ResponseTransformers copies
 * from the response. getErrorMsg and toastError replace the message for code 1001 when the account
 * global reports ERP mode.
 */
package com.meituan.epassport.network.errorhanding;

import android.content.Context;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.theme.ThemeHolder;
import com.meituan.epassport.utils.ToastUtils;

/**
 * 服务端表示的异常
 */

public class ServerException extends RuntimeException {
    public int code;
    /**
     * Stored here and not passed to super, so Throwable.getMessage() returns null; read it through
     * this field or getErrorMsg.
     */
    public String message;

    private String mCaptchaToken;
    private String maskMobile;
    private String requestCode;

    public ServerException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getMaskMobile() {
        return maskMobile;
    }

    public void setMaskMobile(String maskMobile) {
        this.maskMobile = maskMobile;
    }

    public String getCaptchaToken() {
        return mCaptchaToken;
    }

    public void setCaptchaToken(String captchaToken) {
        this.mCaptchaToken = captchaToken;
    }

    public String getErrorMsg() {
        // A message that contains a period is returned as it is, even for 1001 in ERP mode; the
        // fixed merchant-code text replaces only messages without one.
        if (message != null && message.contains(".")) {
            return message;
        }
        if (code == 1001 && AccountGlobal.INSTANCE.isERP()) {
            if (ThemeHolder.theme.isMerchantCodeLogin()) {
                return "商户编号、账号或密码错误";
            }
        }
        return message;
    }

    public int getErrorCode() {
        return code;
    }

    public String toastError(Context context) {
        // A null context returns an empty string and shows no toast.
        if (context == null) {
            return "";
        }

        String msg = message;
        // Unlike getErrorMsg, this skips the period and theme checks and uses a string resource
        // for every 1001 error in ERP mode.
        if (code == 1001 && AccountGlobal.INSTANCE.isERP()) {
            msg = context.getString(R.string.biz_account_error_erp);
        }
        ToastUtils.show(context, msg);
        return msg;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ServerException{");
        sb.append("code=").append(code);
        sb.append(", message='").append(message).append('\'');
        sb.append(", mCaptchaToken='").append(mCaptchaToken).append('\'');
        sb.append(", maskMobile='").append(maskMobile).append('\'');
        sb.append(", requestCode='").append(requestCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}

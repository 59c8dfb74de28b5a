package com.meituan.epassport.network.errorhanding;

/**
 * Any failure of an account request, with a code (server code, or 1000-1005 for local failures)
 * and the message shown to the user.
 */
public class BizApiException extends Exception {

    /**
     * Public and mutable, alongside getCode().
     */
    public int code;

    /**
     * Null until setShowMessage is called; getShowMessage(String) supplies a fallback.
     */
    private String showMessage;

    public BizApiException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public String getShowMessage() {
        return showMessage;
    }

    /**
     * Null and "" both yield defaultMessage.
     */
    public String getShowMessage(String defaultMessage) {
        return showMessage == null || showMessage.length() == 0 ? defaultMessage : showMessage;
    }
}

/*
 * Checked exception with two texts: a print message for logs and an optional message meant for the
 * user. The print message is the cause's stack trace from ExceptionTranslator, or a plain string.
 */
package com.meituan.epassport;

import com.meituan.epassport.core.error.ExceptionTranslator;

/**
 * 登录异常封装
 */
public class EpassportException extends Exception{
    /**
     * 用于打印的异常信息
     */
    private String printMessage;

    /**
     * 标识需要展示给用户的异常信息
     */
    private boolean show;

    /**
     * 展示给用户的信息
     */
    private String showMessage;

    /**
     * No constructor passes the message or cause to Exception, so getMessage and getCause return
     * null. Callers read getPrintMessage instead.
     */
    public EpassportException(Throwable cause) {
        this.printMessage = ExceptionTranslator.stackTraceOf(cause);
        this.show = false;
    }

    /**
     * @param cause
     * @param message 展示给用户的信息
     */
    public EpassportException(Throwable cause, String message) {
        this.printMessage = ExceptionTranslator.stackTraceOf(cause);
        this.showMessage = message;
        // Only this constructor sets show to true. In the other two, showMessage stays null.
        this.show = true;
    }

    public EpassportException(String message) {
        this.printMessage = message;
        this.show = false;
    }

    public String getPrintMessage() {
        return printMessage;
    }

    public boolean isShow() {
        return show;
    }

    public String getShowMessage() {
        return showMessage;
    }
}

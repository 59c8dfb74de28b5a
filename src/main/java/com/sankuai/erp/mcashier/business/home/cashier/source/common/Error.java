package com.sankuai.erp.mcashier.business.home.cashier.source.common;

/**
 * 请求失败的信息：网络错误或业务错误，业务错误带服务端的提示。
 */
public final class Error {

    public enum ErrorType {
        NETWORK,
        BUSINESS
    }

    public ErrorType type;
    /**
     * HomeViewModel sends network failures with code 0 and a null message.
     */
    public int code;
    public String message;

    public Error() {
    }

    public Error(ErrorType type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }
}

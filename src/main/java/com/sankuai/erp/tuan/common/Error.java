/*
 * Immutable error value that the view models publish through LiveData, split into network and
 * business kinds by its two factories.
 */
package com.sankuai.erp.tuan.common;

public final class Error {

    public enum ErrorType {
        NETWORK,
        BUSINESS
    }

    public final ErrorType type;
    public final int code;
    public final String message;
    public final Throwable cause;

    public Error(ErrorType type, int code, String message, Throwable cause) {
        this.type = type;
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public static Error networkError(Throwable cause) {
        // Network errors carry no server code, so code is -1 and message is null; toString then
        // prints "type: NETWORK | code: -1 | msg: null".
        return new Error(ErrorType.NETWORK, -1, null, cause);
    }

    public static Error businessError(Throwable cause, int code, String message) {
        return new Error(ErrorType.BUSINESS, code, message, cause);
    }

    @Override
    public String toString() {
        return "type: " + type + " | " + "code: " + code +" | " +
                "msg: " + message;
    }
}

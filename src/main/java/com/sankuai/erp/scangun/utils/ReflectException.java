package com.sankuai.erp.scangun.utils;

/**
 * Checked exception that every Reflect lookup failure is wrapped in, so callers catch one type.
 */
public class ReflectException extends Exception {

    private static final long serialVersionUID = -6213149635297151442L;

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    public ReflectException() {
        super();
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}

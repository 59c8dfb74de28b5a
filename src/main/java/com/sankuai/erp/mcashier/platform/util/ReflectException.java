/*
 * Checked exception whose four constructors hand the message, the cause, both or neither straight
 * to Exception, so getMessage and getCause return what was passed.
 */
package com.sankuai.erp.mcashier.platform.util;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 反射异常
 */
public class ReflectException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed so the serialized form does not depend on the identifier Java would otherwise compute
     * from the class.
     */
    private static final long serialVersionUID = -6213149635297151442L;

    public ReflectException(String message) {
        super(message);
    }

    public ReflectException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Leaves both the message and the cause null.
     */
    public ReflectException() {
    }

    public ReflectException(Throwable cause) {
        super(cause);
    }
}

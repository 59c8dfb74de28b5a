/*
 * Checked exception that Reflect throws for class or field lookup and access failures, usually
 * wrapping the underlying reflection exception as its cause.
 */
package com.components.erp.platform.util;

/**
 * 通过反射访问私有属性、方法的异常封装。
 */
public class ReflectException extends Exception {

    private static final long serialVersionUID = -6213149635297151442l;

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

package com.components.erp.lib.settle.bean;

/**
 * Envelope of every settle-server reply: code 200 is success, data the payload, error the message.
 */
public class Result<T> {
    /**
     * Only 200 is success. Then read data; otherwise read error.
     */
    public int code;
    public T data;
    public String error;
}

/*
 * A Result tied to a single id that describes one method invocation: its signature, its value, two
 * timings, converted objects, a stack trace, text and thread. The value is transient, so Gson
 * serializes everything except the value itself.
 */
package com.meituan.android.common.holmes.bean;

import java.util.Collections;
import java.util.List;

public class MethodResult<T> extends Result {

    private String methodSignature;
    /**
     * Transient: the value is available in memory through getValue but is not written to JSON.
     */
    private transient T value;

    /**
     * Both timings stay 0 until their setters are called.
     */
    private long executeTime;
    private long serialTime;
    private List<HolmesObject> objects;
    private List<StackTraceElement> stackTrace;

    private String text;
    private String thread;

    public MethodResult(String id, String commandName, String methodSignature) {
        // The singleton set is immutable, but Result copies it into its own HashSet, so later
        // addIds calls still work.
        super(Collections.singleton(id), commandName);
        this.methodSignature = methodSignature;
    }

    public String getMethodSignature() {
        return methodSignature;
    }

    public void setMethodSignature(String methodSignature) {
        this.methodSignature = methodSignature;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public void setSerialTime(long serialTime) {
        this.serialTime = serialTime;
    }

    public long getSerialTime() {
        return serialTime;
    }

    public List<HolmesObject> getObjects() {
        return objects;
    }

    public void setObjects(List<HolmesObject> objects) {
        this.objects = objects;
    }

    public List<StackTraceElement> getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(List<StackTraceElement> stackTrace) {
        this.stackTrace = stackTrace;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getThread() {
        return thread;
    }
}

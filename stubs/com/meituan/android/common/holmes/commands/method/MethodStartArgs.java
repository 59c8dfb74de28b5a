// Stand-in for the Holmes SDK core: what a traced method gets called with.
package com.meituan.android.common.holmes.commands.method;

import java.util.List;

public class MethodStartArgs {
    private final Object thisObject;
    private final Object[] args;
    private final List<StackTraceElement> previousStackTrace;

    public MethodStartArgs(Object thisObject, Object[] args, List<StackTraceElement> previousStackTrace) {
        this.thisObject = thisObject;
        this.args = args;
        this.previousStackTrace = previousStackTrace;
    }

    public Object getThis() {
        return thisObject;
    }

    public Object[] getArgs() {
        return args;
    }

    public List<StackTraceElement> getPreviousStackTrace() {
        return previousStackTrace;
    }
}

// Stand-in for the Holmes SDK core: what a traced method was called with and returned.
package com.meituan.android.common.holmes.commands.method;

import java.util.List;

public class MethodEndArgs extends MethodStartArgs {
    private final Object returnValue;

    public MethodEndArgs(Object thisObject, Object[] args, Object returnValue, List<StackTraceElement> previousStackTrace) {
        super(thisObject, args, previousStackTrace);
        this.returnValue = returnValue;
    }

    public Object getReturn() {
        return returnValue;
    }
}

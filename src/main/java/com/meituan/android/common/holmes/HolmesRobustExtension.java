package com.meituan.android.common.holmes;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.method.MethodEndArgs;
import com.meituan.android.common.holmes.commands.method.MethodStartArgs;

import java.util.Arrays;
import java.util.List;

/**
 * The hot-patch hook Holmes registers: at the start and end of each instrumented method it runs
 * the commands the config marked for that method number and reports what they collected.
 */
public class HolmesRobustExtension {

    /**
     * Whether CommandManager has commands for this method number.
     */
    public boolean isHit(String methodNumber) {
        return CommandManager.isHit(methodNumber);
    }

    public void onMethodStart(String methodNumber, Object thisObject, Object[] args) {
        CommandManager.CommandInfo info = CommandManager.getCommandInfoByMethod(methodNumber);
        // No commands for this method: nothing runs and nothing is reported.
        if (info == null || info.isEmpty()) {
            return;
        }
        List<Data> dataList = CommandManager.executeOnMethodStart(new MethodStartArgs(thisObject, args, stack()), info);
        Reporter.reportDataAsync(dataList);
    }

    public void onMethodEnd(String methodNumber, Object thisObject, Object[] args, Object returnValue) {
        CommandManager.CommandInfo info = CommandManager.getCommandInfoByMethod(methodNumber);
        // End commands run only when the info needs reflection; otherwise method end reports
        // nothing.
        if (info == null || !info.needReflect()) {
            return;
        }
        List<Data> dataList = CommandManager.executeOnMethodEnd(new MethodEndArgs(thisObject, args, returnValue, stack()), info);
        Reporter.reportDataAsync(dataList);
    }

    private static List<StackTraceElement> stack() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Drops the stack() and onMethodStart/End frames. min keeps subList in range when the
        // trace is shorter than two.
        return Arrays.asList(trace).subList(Math.min(2, trace.length), trace.length);
    }
}

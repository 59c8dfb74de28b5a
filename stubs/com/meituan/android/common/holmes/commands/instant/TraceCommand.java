// Stand-in for the Holmes SDK core: the trace command reports the method-trace log the trace delegate kept.
package com.meituan.android.common.holmes.commands.instant;

import com.meituan.android.common.holmes.HolmesConstant;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.trace.TraceDelegate;

import java.util.Map;

public class TraceCommand implements InstantCommand {
    @Override
    public Data execute(String id, Map<String, String> args) throws Exception {
        Data data = new Data(id, Data.TYPE_TRACE);
        String start = args == null ? null : args.get(HolmesConstant.ARGS_TRACE_START);
        int size = 100;
        try {
            if (args != null && args.get(HolmesConstant.ARGS_TRACE_SIZE) != null) {
                size = Integer.parseInt(args.get(HolmesConstant.ARGS_TRACE_SIZE));
            }
        } catch (NumberFormatException e) {
            data.addInfo("bad size: " + args.get(HolmesConstant.ARGS_TRACE_SIZE));
        }
        data.setTraceLog(TraceDelegate.getInstance().getTraceLog(start, 0, 0, size));
        return data;
    }

    @Override
    public String getName() {
        return HolmesConstant.COMMAND_TRACE;
    }
}

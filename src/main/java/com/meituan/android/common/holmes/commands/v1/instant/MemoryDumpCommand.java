package com.meituan.android.common.holmes.commands.v1.instant;

import com.meituan.android.common.holmes.HolmesConstant;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.HolmesPreferences;

import java.util.Map;

public class MemoryDumpCommand implements InstantCommand {
    @Override
    public Data execute(String msg, Map<String, String> args) throws Exception {
        Data data = new Data(msg, Data.TYPE_DEFAULT);
        // The dump itself is taken at the next out-of-memory crash and uploaded at the next start.
        boolean enable = args != null && "true".equalsIgnoreCase(args.get(HolmesConstant.ARGS_DUMP_ENABLE));
        HolmesPreferences.getInstance().setDumpMemoryEnable(enable);
        // While enabled, msg is kept as the dump id; disabling clears it to empty.
        HolmesPreferences.getInstance().setDumpMemoryId(enable ? msg : "");
        data.addInfo("memory dump " + (enable ? "enabled" : "disabled"));
        return data;
    }

    @Override
    public String getName() {
        return HolmesConstant.COMMAND_MEMBER_DUMP;
    }
}

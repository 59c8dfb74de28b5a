// Stand-in for the Holmes SDK core: Lua commands need the Lua engine, which is absent, so they report that.
package com.meituan.android.common.holmes.commands.instant;

import com.meituan.android.common.holmes.HolmesConstant;
import com.meituan.android.common.holmes.bean.Data;

import java.util.Map;

public class InstantLuaCommand implements InstantCommand {
    @Override
    public Data execute(String id, Map<String, String> args) throws Exception {
        Data data = new Data(id, Data.TYPE_DEFAULT);
        data.addError("lua engine not available");
        return data;
    }

    @Override
    public String getName() {
        return HolmesConstant.COMMAND_LUA_INSTANT;
    }
}

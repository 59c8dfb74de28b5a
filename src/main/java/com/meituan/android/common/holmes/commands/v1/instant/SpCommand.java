package com.meituan.android.common.holmes.commands.v1.instant;

import com.meituan.android.common.holmes.HolmesConstant;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.scanner.SpScanner;

import java.util.Map;

public class SpCommand implements InstantCommand {
    @Override
    public Data execute(String msg, Map<String, String> args) throws Exception {
        Data data = new Data(msg, Data.TYPE_SP);
        // Without args nothing is scanned. A missing file name or key still reaches the scanner as
        // null.
        if (args == null) {
            data.addInfo("sp args is null");
            return data;
        }
        data.setResultMap(SpScanner.getSpInfo(args.get(HolmesConstant.ARGS_SP_FILE_NAME), args.get(HolmesConstant.ARGS_SP_KEY)));
        return data;
    }

    @Override
    public String getName() {
        return HolmesConstant.COMMAND_SP;
    }
}

package com.meituan.android.common.holmes.commands.v1.instant;

import com.meituan.android.common.holmes.HolmesConstant;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.scanner.PermissionScanner;

import java.util.Map;

/**
 * Reports what PermissionScanner gives for the named permission as the result map.
 */
public class PermissionCommand implements InstantCommand {
    @Override
    public Data execute(String msg, Map<String, String> args) throws Exception {
        Data data = new Data(msg, Data.TYPE_PERMISSION);
        // With no args, the scanner gets a null permission name.
        String permission = args == null ? null : args.get(HolmesConstant.ARGS_PERMISSION_NAME);
        data.setResultMap(PermissionScanner.getPermissionInfo(permission));
        return data;
    }

    @Override
    public String getName() {
        return HolmesConstant.COMMAND_PERMISSION;
    }
}

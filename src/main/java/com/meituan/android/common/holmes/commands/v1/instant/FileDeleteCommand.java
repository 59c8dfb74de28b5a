package com.meituan.android.common.holmes.commands.v1.instant;

import com.meituan.android.common.holmes.HolmesConstant;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import java.io.File;

import java.util.Map;

/**
 * Deletes the file at ARGS_FILE_PATH and reports "ok" or "failed" as info.
 */
public class FileDeleteCommand implements InstantCommand {
    @Override
    public Data execute(String msg, Map<String, String> args) throws Exception {
        Data data = new Data(msg, Data.TYPE_DEFAULT);
        String path = args == null ? null : args.get(HolmesConstant.ARGS_FILE_PATH);
        // An empty path counts as missing.
        if (path == null || path.length() == 0) {
            data.addInfo("filePath is null");
            return data;
        }
        File file = new File(path);
        if (!file.exists()) {
            data.addInfo("filePath is not exists.");
            return data;
        }
        // File.delete returns false for a non-empty directory, so that shows up as "failed".
        data.addInfo("delete " + (file.delete() ? "ok" : "failed"));
        return data;
    }

    @Override
    public String getName() {
        return HolmesConstant.COMMAND_FILE_DELETE;
    }
}

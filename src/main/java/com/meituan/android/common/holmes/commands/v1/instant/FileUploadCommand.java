package com.meituan.android.common.holmes.commands.v1.instant;

import com.meituan.android.common.holmes.HolmesConstant;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.moon.function.upload.ReportFile;
import java.io.File;

import java.util.Map;

public class FileUploadCommand implements InstantCommand {
    @Override
    public Data execute(String msg, Map<String, String> args) throws Exception {
        final Data data = new Data(msg, Data.TYPE_LINK);
        String path = args == null ? null : args.get(HolmesConstant.ARGS_FILE_PATH);
        // An empty path ends here too, since new File("") does not exist.
        if (path == null || !new File(path).exists()) {
            data.addInfo("filePath is not exists.");
            return data;
        }
        // The upload result is reported from the callback.
        ReportFile.reportFile(path, new ReportFile.CallBack() {
            @Override
            public void onSuccess(String link) {
                data.addLink(link);
                Reporter.reportData(data);
            }

            @Override
            public void onFailed(String error) {
                data.addError(error);
                Reporter.reportData(data);
            }
        });
        // The report is sent later from the callback, so nothing is returned now.
        return null;
    }

    @Override
    public String getName() {
        return HolmesConstant.COMMAND_FILE_UPLOAD;
    }
}

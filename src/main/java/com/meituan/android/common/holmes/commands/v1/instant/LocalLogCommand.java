/*
 * Uploads a log file kept under the app's files directory when the instant_local_log command runs.
 * If the directory or the file is missing, a Data holding an info message is returned at once.
 * Once an upload starts, execute returns null, and the same Data object is filled with a link or
 * an error and sent through Reporter.reportData from the upload callback.
 */
package com.meituan.android.common.holmes.commands.v1.instant;

import android.content.Context;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.android.common.holmes.Reporter;
import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.commands.instant.InstantCommand;
import com.meituan.android.common.moon.function.upload.ReportFile;

import java.io.File;
import java.util.Map;

public class LocalLogCommand implements InstantCommand {
    @Override
    public Data execute(String msg, Map<String, String> args) throws Exception {
        final Data data = new Data(msg, "logcat");
        Context context = Holmes.getContext();
        File filesDir = context.getFilesDir();//当前app的文件目录
        if (filesDir.exists()) {//首先校验文件目录存在
            // The child path begins with a slash, but File(parent, child) still joins it under
            // filesDir.
            File logFile = new File(filesDir.getAbsolutePath(), "/kitefly_holmes/log.txt");
            if (logFile.exists()) {
                // 上传结果在回调中异步上报
                ReportFile.reportFile(logFile.getAbsolutePath(), new ReportFile.CallBack() {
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
                // Null means no result yet, because the callback reports data later.
                return null;
            } else {
                data.addInfo("filePath is not exists.");
            }
        } else {
            data.addInfo("filePath is not exists.");
        }
        return data;
    }

    @Override
    public String getName() {
        return "instant_local_log";
    }
}

// Stand-in for the file-report SDK: no upload server here, so each upload fails at once with that reason.
package com.meituan.android.common.moon.function.upload;

import java.io.File;

public class ReportFile {
    public interface CallBack {
        void onSuccess(String url);

        void onFailed(String error);
    }

    public static void reportFile(String path, CallBack callBack) {
        if (callBack == null) return;
        if (path == null || !new File(path).exists()) {
            callBack.onFailed("file not found: " + path);
        } else {
            callBack.onFailed("no upload server");
        }
    }
}

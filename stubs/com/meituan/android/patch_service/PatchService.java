// Stand-in for the APK patch service: there is no patch engine here, so every patch request answers at once with failure (no result path).
package com.meituan.android.patch_service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

public class PatchService {
    private static final String KEY_RESULT_PATH = "result_path";

    public static void startPatch(Context context, String oldApkPath, String newApkPath, String patchPath, String flagPath, ResultReceiver receiver) {
        if (receiver != null) receiver.send(-1, new Bundle());
    }

    public static String getResultPath(Bundle resultData) {
        return resultData == null ? null : resultData.getString(KEY_RESULT_PATH);
    }
}

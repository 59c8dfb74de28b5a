package com.meituan.android.common.holmes.util;

import android.app.ActivityManager;
import android.content.Context;

import com.meituan.android.common.holmes.Holmes;

import java.util.List;

/**
 * Process facts for Holmes.
 */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    /** Whether the app's main process (named after the package) is running. */
    public static boolean isMainProcessExists() {
        // False whenever the context, the activity manager or the process list is missing, so the
        // check never throws on them.
        Context context = Holmes.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only a process named exactly after the package counts. Processes such as
            // "package:remote" do not.
            if (context.getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}

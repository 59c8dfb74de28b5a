// Stand-in for the hot-patch SDK's process helper: tells the current process and whether it is the main one.
package com.meituan.robust.resource.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

public class ProcessUtil {
    private static Context sContext;

    public static boolean isMainProcess(Context context) {
        sContext = context.getApplicationContext();
        return sContext.getPackageName().equals(getCurrentProcessName());
    }

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }

    public static boolean isMainProcessExists() {
        if (sContext == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (sContext.getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Measures app start-up with one static clock. setEnabled turns logging on or off and resets both
 * the start mark and the last-step mark to the current SystemClock.elapsedRealtime. logStep logs
 * the time since the previous step and moves that mark, and logTotalTime logs the time since
 * setEnabled. getElapsedTime and isLaunchTimeout read the same start mark whether logging is on or
 * not. Before any setEnabled call that mark is 0, so they count from device boot.
 */
package com.sankuai.erp.mcashier.platform.util;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LaunchTimer {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean enabled;
    private static long lastStepTime;
    private static long startTime;

    public static void setEnabled(boolean z) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "620ad35df4a9e5c39ec7a3581ffa4456", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "620ad35df4a9e5c39ec7a3581ffa4456", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The clock is reset even when z is false, so disabling also restarts getElapsedTime.
        enabled = z;
        startTime = SystemClock.elapsedRealtime();
        lastStepTime = startTime;
    }

    /**
     * Example: after setEnabled(true) at 1000 ms, logStep at 1300 ms logs 300 ms, and a following
     * logStep at 1450 ms logs 150 ms.
     */
    public static void logStep(String step) {
        if (PatchProxy.isSupport(new Object[]{step}, null, changeQuickRedirect, true, "9528a94c592c7b10f5fcf785a040d84b", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{step}, null, changeQuickRedirect, true, "9528a94c592c7b10f5fcf785a040d84b", new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (enabled) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            ELog.debugWithTag("LaunchTime", "Step time " + (elapsedRealtime - lastStepTime) + " ms: " + step);
            lastStepTime = elapsedRealtime;
        }
    }

    public static void logTotalTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f1cd6c1d9444e94350d695fc8ff6b98d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f1cd6c1d9444e94350d695fc8ff6b98d", new Class[0], Void.TYPE);
        } else if (enabled) {
            ELog.debugWithTag("LaunchTime", "Total time " + (SystemClock.elapsedRealtime() - startTime) + " ms");
        }
    }

    /**
     * Strictly over 8000 ms since setEnabled: exactly 8000 ms still returns false.
     */
    public static boolean isLaunchTimeout() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "725c4870167a661d6eae87887faf7616", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "725c4870167a661d6eae87887faf7616", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return getElapsedTime() > 8000;
    }

    public static long getElapsedTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6a2ec9f8f47a77503579176a98a6b7ed", 4611686018427387904L, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6a2ec9f8f47a77503579176a98a6b7ed", new Class[0], Long.TYPE)).longValue();
        }
        return SystemClock.elapsedRealtime() - startTime;
    }
}

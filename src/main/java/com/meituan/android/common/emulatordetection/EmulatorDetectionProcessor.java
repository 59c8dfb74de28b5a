/*
 * Starts native emulator detection when the class first loads, provided the guard's self-check
 * passes, and keeps the result in static fields that the getters read.
 */
package com.meituan.android.common.emulatordetection;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;

public class EmulatorDetectionProcessor {
    private static int isEmulator;
    private static String emulatorInfo = null;

    static {
        if (MTGuard.selfExceptionCheck()) {
            startDetection();
        }
    }

    public static void startDetection() {
        try {
            EmulatorDetectionJni.startEmulatorDetection();
        } catch (Throwable e) {
            MTGuardLog.error(e);
        }
    }

    public static int getIsEmulator() {
        return isEmulator;
    }

    public static String getEmulatorInfo() {
        return emulatorInfo;
    }

    private static void setEmulator(int iSEmulator, String info) {
        isEmulator = iSEmulator;
        emulatorInfo = info;
    }
}

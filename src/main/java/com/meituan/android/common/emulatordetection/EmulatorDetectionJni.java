/*
 * Declares the native entry point that starts emulator detection.
 */
package com.meituan.android.common.emulatordetection;

public class EmulatorDetectionJni {
    EmulatorDetectionJni() {
    }

    public static native void startEmulatorDetection();
}

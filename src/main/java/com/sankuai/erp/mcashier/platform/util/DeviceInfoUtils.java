package com.sankuai.erp.mcashier.platform.util;

import android.os.Build;

/**
 * Identifiers and a one-line description of this device, for payment logs.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    public static String getSerialNumber() {
        return DeviceUtils.serialNumber();
    }

    /**
     * Returns the same value as getSerialNumber.
     */
    public static String getDeviceSn() {
        return DeviceUtils.serialNumber();
    }

    /** Maker, model, Android version and serial number. */
    public static String getDeviceInfo() {
        // The format is "<maker> <model> Android <release> sn=<serial>", with single spaces
        // between the parts.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " sn=" + DeviceUtils.serialNumber();
    }
}

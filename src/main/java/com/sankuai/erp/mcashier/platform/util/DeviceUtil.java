package com.sankuai.erp.mcashier.platform.util;

/**
 * Identifiers of this device (see DeviceUtils).
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getDeviceId() {
        // Reads the id through ResourceUtils' context; AppInitializer builds the id early at
        // start-up.
        return DeviceUtils.deviceId(ResourceUtils.getContext());
    }

    /** The device serial number. */
    public static String getDeviceSn() {
        return DeviceUtils.serialNumber();
    }
}

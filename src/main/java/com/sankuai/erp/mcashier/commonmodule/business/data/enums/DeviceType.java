package com.sankuai.erp.mcashier.commonmodule.business.data.enums;

import android.os.Build;
import android.text.TextUtils;

import com.sankuai.erp.mcashier.commonmodule.service.utils.AppType;

import java.util.Locale;

/**
 * The kinds of device the app knows, told apart by Build.MODEL (the POS terminals the vendor SDK
 * selects by model) and, for the smart payment terminals, by Build.MANUFACTURER. Every other
 * device is a PHONE (phones and tablets).
 *
 * Each kind is made for one build flavor (AppType): phones run the "common" app, the POS terminals
 * the "pos" app, the smart payment terminals the "smart" app. checkDevice() tells whether this
 * build may run on this device.
 */
public enum DeviceType {
    /**
     * value is sent to servers: phones use 1, POS kinds 11 to 20, smart terminals 31 to 34. Models
     * and manufacturers must match exactly, case included, so "V1s" matches only that spelling.
     */
    PHONE(1, AppType.COMMON, Family.NONE, null, null),
    APOS_A8(11, AppType.POS, Family.POS_CASHIER, "APOS A8", null),
    N900(12, AppType.POS, Family.POS_CASHIER, "N900", null),
    N910(13, AppType.POS, Family.POS_CASHIER, "N910", null),
    K9(14, AppType.POS, Family.POS_CASHIER, "K9", null),
    Q60(15, AppType.POS, Family.POS_CASHIER, "Q60", null),
    V1(16, AppType.POS, Family.POS_CASHIER, "V1", null),
    V1S(17, AppType.POS, Family.POS_CASHIER, "V1s", null),
    N850(18, AppType.POS, Family.LEGACY, "N850", null),
    N550(19, AppType.POS, Family.LEGACY, "N550", null),
    WANGPOS(20, AppType.POS, Family.LEGACY, null, "WangPos"),
    SUNMI(31, AppType.SMART, Family.SMART_PAY, null, "SUNMI"),
    CENTERM(32, AppType.SMART, Family.SMART_PAY, null, "Centerm"),
    NEWLAND(33, AppType.SMART, Family.SMART_PAY, null, "newland"),
    LANDI(34, AppType.SMART, Family.SMART_PAY, null, "LANDI");

    /** How a kind takes payments on the device itself. */
    private enum Family {
        /** No built-in payment. */
        NONE,
        /** Vendor POS with the POS cashier (open platform); refunds go back by batch number. */
        POS_CASHIER,
        /** Older POS with the vendor's own cashier; refunds are made without batch number. */
        LEGACY,
        /** Smart payment terminal with the payment platform app. */
        SMART_PAY
    }

    /** The kind of the device the app runs on. */
    public static final DeviceType currentDevice = detect(Build.MODEL, Build.MANUFACTURER);

    private final int value;
    private final String flavor;
    private final Family family;
    private final String model;
    private final String manufacturer;

    DeviceType(int value, String flavor, Family family, String model, String manufacturer) {
        this.value = value;
        this.flavor = flavor;
        this.family = family;
        this.model = model;
        this.manufacturer = manufacturer;
    }

    /**
     * Model wins over manufacturer: a device reporting model "N900" and manufacturer "SUNMI" is
     * N900. In each pass, declaration order decides ties. A null model or manufacturer matches no
     * kind, so the device counts as a PHONE.
     */
    static DeviceType detect(String model, String manufacturer) {
        for (DeviceType type : values()) {
            if (type.model != null && type.model.equals(model)) {
                return type;
            }
        }
        for (DeviceType type : values()) {
            if (type.manufacturer != null && type.manufacturer.equals(manufacturer)) {
                return type;
            }
        }
        return PHONE;
    }

    public static DeviceType getCurrentType() {
        return currentDevice;
    }

    /**
     * Whether this build flavor may run on this device: the flavor set at start (AppType) must be
     * the one the device kind is made for.
     */
    public static boolean checkDevice() {
        // False whenever the flavor differs, for example the pos flavor running on a phone.
        return currentDevice.flavor.equals(AppType.getAppType());
    }

    /** Sent to the servers as the device type. */
    public int getValue() {
        return value;
    }

    /** The build flavor this kind of device is made for. */
    public String getFlavor() {
        return flavor;
    }

    /** Channel used when the package says "device_type": the kind's own name; none for phones. */
    public String getDefaultChannel() {
        // Lowercased with Locale.US so the channel does not change with the device language;
        // APOS_A8 gives "apos_a8".
        return this == PHONE ? null : name().toLowerCase(Locale.US);
    }

    public boolean isPosCashierDevice() {
        return family == Family.POS_CASHIER;
    }

    public boolean isLegacyDevice() {
        return family == Family.LEGACY;
    }

    /** The device can pay and refund through a cashier of its own (new or legacy). */
    public boolean isPosCashierEnabled() {
        return family == Family.POS_CASHIER || family == Family.LEGACY;
    }

    /**
     * True for every kind but PHONE, smart payment terminals included.
     */
    public boolean isPos() {
        return family != Family.NONE;
    }

    // ---- single device kinds ----

    /** Any of the vendor POS terminals (not the smart payment terminals, not phones). */
    public static boolean isMtPosDevice() {
        // The same set as isPosCashierEnabled, checked for the current device.
        return currentDevice.family == Family.POS_CASHIER || currentDevice.family == Family.LEGACY;
    }

    public static boolean isA8PosDevice() {
        return currentDevice == APOS_A8;
    }

    public static boolean isN900PosDevice() {
        return currentDevice == N900;
    }

    public static boolean isN910PosDevice() {
        return currentDevice == N910;
    }

    public static boolean isN850PosDevice() {
        return currentDevice == N850;
    }

    public static boolean isN550PosDevice() {
        return currentDevice == N550;
    }

    public static boolean isWangPos() {
        return currentDevice == WANGPOS;
    }

    public static boolean isQ60Device() {
        return currentDevice == Q60;
    }

    /**
     * V1 and V1s both count as V1.
     */
    public static boolean isV1Device() {
        return currentDevice == V1 || currentDevice == V1S;
    }

    /** Classic Bluetooth receipt printers announce themselves with a name starting "CB". */
    public static boolean isCBPrinter(String deviceName) {
        // Case does not matter: "cb-58" and "CBX" both match. Null or empty never matches.
        return !TextUtils.isEmpty(deviceName) && deviceName.toUpperCase(Locale.US).startsWith("CB");
    }

    /** Which payment platform the device pays through. */
    public static final class Checker {
        private Checker() {
        }

        /** POS terminals whose payments go through the open-platform POS cashier. */
        public static boolean isOpenPlatformDevice() {
            return currentDevice.family == Family.POS_CASHIER;
        }

        /** Smart payment terminals and older POS paying through the smart-pay platform. */
        public static boolean isSmartPayDevice() {
            // LEGACY devices count here as well as in isMtPosDevice and isPosCashierEnabled.
            return currentDevice.family == Family.SMART_PAY || currentDevice.family == Family.LEGACY;
        }
    }

    /** Whether the device takes payments itself. */
    public static final class Detector {
        private Detector() {
        }

        public static boolean isPosDevice() {
            return currentDevice.isPos();
        }
    }
}

/*
 * Maps Build.MODEL to a VendorInfo by exact, case-sensitive string match against seven listed
 * model names. Any other model falls back to ManufacturerDevice, which chooses by
 * Build.MANUFACTURER instead.
 */
package com.meituan.pos.holygrail.vendor;

import android.os.Build;

import com.meituan.pos.holygrail.vendor.device.ApoA8Device;
import com.meituan.pos.holygrail.vendor.device.K9Device;
import com.meituan.pos.holygrail.vendor.device.ManufacturerDevice;
import com.meituan.pos.holygrail.vendor.device.N900Device;
import com.meituan.pos.holygrail.vendor.device.N910Device;
import com.meituan.pos.holygrail.vendor.device.Q60Device;
import com.meituan.pos.holygrail.vendor.device.V1Device;
import com.meituan.pos.holygrail.vendor.device.V1sDevice;

public class VendorSelector {

    public static VendorInfo select() {
        // Each call creates a new object, and the String switch compares with equals.
        switch (Build.MODEL) {
            case "APOS A8":
                return new ApoA8Device();
            case "N900":
                return new N900Device();
            case "N910":
                return new N910Device();
            case "K9":
                return new K9Device();
            case "Q60":
                return new Q60Device();
            case "V1":
                return new V1Device();
            case "V1s":
                return new V1sDevice();
            // A model missing from the list lands here, so its package depends only on the
            // manufacturer string.
            default:
                return new ManufacturerDevice();
        }
    }
}

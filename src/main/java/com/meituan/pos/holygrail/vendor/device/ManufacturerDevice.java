/*
 * Fallback vendor that picks a package from Build.MANUFACTURER when the model is not listed.
 */
package com.meituan.pos.holygrail.vendor.device;

import android.os.Build;

import com.meituan.pos.holygrail.vendor.base.BaseVendor;

public class ManufacturerDevice extends BaseVendor {

    @Override
    public String getPackageName() {
        switch (Build.MANUFACTURER) {
            case "SUNMI":
                return "com.sunmi.pay.usdk.meituan";
            case "Centerm":
                return "com.centerm.mtsdk";
            case "newland":
                return "com.meituan.newland.service";
            case "LANDI":
                return "cn.meituan.national.deviceservice";
            default:
                // Any other manufacturer gets a fixed prefix plus its name in lower case; for
                // example, a manufacturer of "Acme" yields the prefix followed by "acme".
                return "com.meituan.pos.sdk." + Build.MANUFACTURER.toLowerCase();
        }
    }
}

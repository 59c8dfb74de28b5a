/*
 * Gives K9Device and Q60Device one fixed service package string.
 */
package com.meituan.pos.holygrail.vendor.base;

public abstract class CentermVendor extends BaseVendor {

    @Override
    public String getPackageName() {
        return "com.centerm.mtsdk";
    }
}

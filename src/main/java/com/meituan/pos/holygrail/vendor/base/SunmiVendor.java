/*
 * Supplies the fixed package string inherited by V1Device and V1sDevice.
 */
package com.meituan.pos.holygrail.vendor.base;

public abstract class SunmiVendor extends BaseVendor {

    @Override
    public String getPackageName() {
        return "com.sunmi.pay.usdk.meituan";
    }

}

/*
 * Supplies the fixed package string inherited by N900Device and N910Device.
 */
package com.meituan.pos.holygrail.vendor.base;

public abstract class NewlandVendor extends BaseVendor {

    @Override
    public String getPackageName() {
        return "com.meituan.newland.service";
    }
}

/*
 * Supplies the fixed service package that ApoA8Device inherits.
 */
package com.meituan.pos.holygrail.vendor.base;

public abstract class LandiVendor extends BaseVendor {

    @Override
    public String getPackageName() {
        return "cn.meituan.national.deviceservice";
    }
}

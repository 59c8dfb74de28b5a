/*
 * Takes its service package from SunmiVendor's getPackageName override.
 */
package com.meituan.pos.holygrail.vendor.device;

import com.meituan.pos.holygrail.vendor.base.SunmiVendor;

public class V1Device extends SunmiVendor {
    private static final String packageName = null;
}

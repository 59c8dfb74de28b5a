/*
 * Shared abstract base for vendors; adds nothing beyond VendorInfo.
 */
package com.meituan.pos.holygrail.vendor.base;

import com.meituan.pos.holygrail.vendor.VendorInfo;

public abstract class BaseVendor implements VendorInfo {

}

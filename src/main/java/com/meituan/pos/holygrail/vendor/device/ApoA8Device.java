/*
 * Chosen by VendorSelector for one model; inherits LandiVendor's package unchanged.
 */
package com.meituan.pos.holygrail.vendor.device;

import com.meituan.pos.holygrail.vendor.base.LandiVendor;

public class ApoA8Device extends LandiVendor {

}

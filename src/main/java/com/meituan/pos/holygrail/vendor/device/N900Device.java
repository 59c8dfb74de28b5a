/*
 * Inherits NewlandVendor's package; VendorSelector picks it for one exact model.
 */
package com.meituan.pos.holygrail.vendor.device;

import com.meituan.pos.holygrail.vendor.base.NewlandVendor;

public class N900Device extends NewlandVendor {

}

/*
 * Shares N900Device's package through NewlandVendor; differs only as a class.
 */
package com.meituan.pos.holygrail.vendor.device;

import com.meituan.pos.holygrail.vendor.base.NewlandVendor;

public class N910Device extends NewlandVendor {

}

/*
 * Uses CentermVendor's package, the same one K9Device gets.
 */
package com.meituan.pos.holygrail.vendor.device;

import com.meituan.pos.holygrail.vendor.base.CentermVendor;

public class Q60Device extends CentermVendor {

}

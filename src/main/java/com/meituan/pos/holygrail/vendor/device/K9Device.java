/*
 * Model-specific class whose package comes entirely from CentermVendor.
 */
package com.meituan.pos.holygrail.vendor.device;

import com.meituan.pos.holygrail.vendor.base.CentermVendor;

public class K9Device extends CentermVendor {

}

/*
 * Supplies the package that DeviceServiceManager targets when it binds the device service.
 */
package com.meituan.pos.holygrail.vendor;

public interface VendorInfo {
    String getPackageName();
}

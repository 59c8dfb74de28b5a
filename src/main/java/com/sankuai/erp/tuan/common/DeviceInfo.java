package com.sankuai.erp.tuan.common;

import com.components.erp.lib.base.AccountDelegate;
import com.sankuai.erp.mcashier.platform.util.DeviceUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/**
 * Device and shop the coupon calls are made for: the device id and the shop the account is bound
 * to.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceId() {
        // Device id of the application context.
        return DeviceUtils.deviceId(ResourceUtils.getContext());
    }

    /**
     * Both this and getSelectedPoiId return the POI id of the account.
     */
    public static String getPoiId() {
        return AccountDelegate.getInstance().getPoiId();
    }

    public static String getSelectedPoiId() {
        return AccountDelegate.getInstance().getPoiId();
    }
}

/*
 * Reports that devices never differ, since hasDiff always returns false.
 */
package com.sankuai.erp.mcashier.business.goods.devicediff;

/**
 * 默认设备不一致（什么都不做）
 */

public class DefaultDeviceDiff implements DeviceDiff {
    @Override
    public boolean hasDiff() {
        return false;
    }
}

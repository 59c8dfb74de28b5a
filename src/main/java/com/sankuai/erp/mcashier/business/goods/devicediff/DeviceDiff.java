package com.sankuai.erp.mcashier.business.goods.devicediff;

/**
 * 设备差异化测试性操作
 */

public interface DeviceDiff {
    /**
     * 设备是否有差异
     *
     * @return true表示有差异
     */
    boolean hasDiff();
}

package com.sankuai.erp.mcashier.commonmodule.service.print.device;

/**
 * 设备执行相关业务的回调
 */
public interface DeviceActionCallback {

    /**
     * 业务执行成功
     */
    void onActionSuccess();

    /**
     * 业务执行失败
     */
    void onActionFailed();
}

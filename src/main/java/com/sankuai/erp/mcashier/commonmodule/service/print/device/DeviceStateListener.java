package com.sankuai.erp.mcashier.commonmodule.service.print.device;

/**
 * Notified after a printer changes connection state.
 */
public interface DeviceStateListener {
    /**
     * 设备状态改变回调
     *
     * @param printer 设备
     * @param state   改变后的新状态
     */
    void onDeviceStateChanged(AbstractPrinter printer, DeviceState state);
}

package com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth;

/**
 * 蓝牙Socket连接状态
 */
public enum BluetoothState {
    /**
     * Only two states; there is no connecting state, unlike DeviceState.
     */
    CONNECTED,
    DISCONNECTED
}

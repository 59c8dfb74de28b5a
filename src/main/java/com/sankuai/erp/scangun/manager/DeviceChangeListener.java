package com.sankuai.erp.scangun.manager;

/**
 * Each call comes after InputDeviceManager has already refreshed its device maps, so listeners see
 * the updated state.
 */
public interface DeviceChangeListener {

    /**
     * 当输入设备添加时
     * @param deviceId
     */
    void onDeviceAdded(int deviceId);

    /**
     * 当输入设备移除时
     * @param deviceId
     */
    void onDeviceRemoved(int deviceId);

    /**
     * 当输入设备改变时
     * @param deviceId
     */
    void onDeviceChanged(int deviceId);
}

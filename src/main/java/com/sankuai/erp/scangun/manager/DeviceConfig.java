/*
 * Holds the three device lists read from input_device.json by DeviceTypeRules; any getter may
 * return null, which DeviceTypeRules checks before iterating.
 */
package com.sankuai.erp.scangun.manager;

import java.util.List;

public class DeviceConfig {

    /**
     * 扫码枪设备
     */
    private List<DeviceKey> scanGuns;

    /**
     * 键盘设备
     */
    private List<DeviceKey> keyboards;

    /**
     * 读卡器设备
     */
    private List<DeviceKey> cardReaders;

    public List<DeviceKey> getScanGuns() {
        return scanGuns;
    }

    public List<DeviceKey> getKeyboards() {
        return keyboards;
    }

    public List<DeviceKey> getCardReaders() {
        return cardReaders;
    }
}

/*
 * Loads vendor and product id lists from the input_device.json asset and answers whether an
 * InputDevice's id pair appears in the scanner, keyboard or card reader list, or in any of them.
 * The constructor fills four sets, one per list plus their union, and each is* method builds a
 * DeviceKey from the device and tests membership. One id pair may appear in several lists, in
 * which case more than one is* method returns true.
 */
package com.sankuai.erp.scangun.manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.InputDevice;

import com.sankuai.erp.scangun.utils.AppUtils;
import com.sankuai.erp.scangun.utils.AssetUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 从input_device.json读取的设备类型规则
 */
public class DeviceTypeRules {

    private Set<DeviceKey> scanGunKeys;
    private Set<DeviceKey> keyboardKeys;
    private Set<DeviceKey> cardReaderKeys;
    private Set<DeviceKey> allKeys;

    public DeviceTypeRules() {
        scanGunKeys = new HashSet<>();
        keyboardKeys = new HashSet<>();
        cardReaderKeys = new HashSet<>();
        allKeys = new HashSet<>();

        DeviceConfig config = AssetUtils.readAssetAsJson(AppUtils.getApplication(), "input_device.json", DeviceConfig.class);
        // If the asset yields no config, all four sets stay empty and every is* method returns
        // false.
        if (config == null) {
            return;
        }

        List<DeviceKey> scanGuns =  config.getScanGuns();
        if (scanGuns != null && scanGuns.size() > 0) {
            for (DeviceKey key : scanGuns) {
                scanGunKeys.add(key);
                allKeys.add(key);
            }
        }

        List<DeviceKey> keyboards =  config.getKeyboards();
        if (keyboards != null && keyboards.size() > 0) {
            for (DeviceKey key : keyboards) {
                keyboardKeys.add(key);
                allKeys.add(key);
            }
        }

        List<DeviceKey> cardReaders = config.getCardReaders();
        if (cardReaders != null && cardReaders.size() > 0) {
            for (DeviceKey key : cardReaders) {
                cardReaderKeys.add(key);
                allKeys.add(key);
            }
        }
    }

    /**
     * getVendorId and getProductId require KITKAT; the key equals a configured one only when both
     * ids match.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private DeviceKey toDeviceKey(InputDevice inputDevice) {
        DeviceKey deviceKey = new DeviceKey();
        deviceKey.setProductId(inputDevice.getProductId());
        deviceKey.setVendorId(inputDevice.getVendorId());
        return deviceKey;
    }

    public boolean isScanGun(InputDevice device) {
        return scanGunKeys.contains(toDeviceKey(device));
    }

    public boolean isKeyboard(InputDevice device) {
        return keyboardKeys.contains(toDeviceKey(device));
    }

    public boolean isCardReader(InputDevice device) {
        return cardReaderKeys.contains(toDeviceKey(device));
    }

    /**
     * True for a pair in any list; InputDeviceManager uses this to decide whether the config
     * overrides its own split.
     */
    public boolean isKnownDevice(InputDevice device) {
        return allKeys.contains(toDeviceKey(device));
    }
}

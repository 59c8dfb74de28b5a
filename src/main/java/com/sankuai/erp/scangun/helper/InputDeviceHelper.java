/*
 * Reads the system's input devices, drops those that cannot be scanners or keyboards, and splits
 * the rest into scanner and keyboard lists. getSystemInputDevices queries InputManager,
 * getFilteredDevices prunes that result, and getDevicePartition sorts the pruned list by keyboard
 * type and device name. Each call queries the system afresh and returns new lists, so callers may
 * modify them, and no device state is kept between calls.
 */
package com.sankuai.erp.scangun.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.sankuai.erp.scangun.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//扫码器区分帮助类
public final class InputDeviceHelper {
    private static final int[] IGNORED_KEY_CODES = new int[]{KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN,
            KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_NUMPAD_COMMA,
            KeyEvent.KEYCODE_NUMPAD_EQUALS, KeyEvent.KEYCODE_VOLUME_MUTE, KeyEvent.KEYCODE_EISU,
            KeyEvent.KEYCODE_MUHENKAN, KeyEvent.KEYCODE_HENKAN, KeyEvent.KEYCODE_KATAKANA_HIRAGANA,
            KeyEvent.KEYCODE_YEN, KeyEvent.KEYCODE_RO, KeyEvent.KEYCODE_KANA};

    private static final Set<String> KNOWN_DEVICE_NAMES = new HashSet<>();

    static {
        KNOWN_DEVICE_NAMES.add("rk_headsetdet");
        KNOWN_DEVICE_NAMES.add("rk29-keypad");
        KNOWN_DEVICE_NAMES.add("msm8939-snd-card-skuk Button Jack");
        KNOWN_DEVICE_NAMES.add("qpnp_pon");
        KNOWN_DEVICE_NAMES.add("GSL_TP");
        KNOWN_DEVICE_NAMES.add("gpio-keys");
        KNOWN_DEVICE_NAMES.add("rockchip_headset.34");
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static DevicePartition getDevicePartition() {
        // A fresh list from getFilteredDevices, so the removeAll below changes nothing elsewhere;
        // every non-null device in it reports a keyboard type other than KEYBOARD_TYPE_NONE.
        List<InputDevice> devices = getFilteredDevices();

        List<InputDevice> scanGuns = new ArrayList<>();
        List<InputDevice> keyboards = new ArrayList<>();


        //默认把非字母键盘类型的设备放入keyboards中
        for (InputDevice device : devices) {
            // Example: two devices named K, one reporting KEYBOARD_TYPE_NON_ALPHABETIC and the
            // other an alphabetic type; the first lands here and the second joins it through the
            // name check below, so neither becomes a scanner.
            if (device != null && device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC) {
                keyboards.add(device);
            }
        }
        //从待处理集合中清除键盘
        devices.removeAll(keyboards);

        //构造键盘设备名集合
        Set<String> keyboardNames = new HashSet<>();
        // A device name shared with any non-alphabetic device is enough to classify another device
        // as a keyboard.
        for (InputDevice device : keyboards) {
            keyboardNames.add(device.getName());
        }

        //开始把键盘和扫码枪分别归类
        for (InputDevice device : devices) {
            // getFilteredDevices keeps null entries from getSystemInputDevices, so they are
            // skipped here.
            if (device == null) {
                continue;
            }
            //同名的设备认为都是键盘
            if (keyboardNames.contains(device.getName())) {
                keyboards.add(device);
                continue;
            }

            //剩下的是扫码枪
            scanGuns.add(device);
        }


        // Both lists are handed over as they are; DevicePartition does not copy them.
        return new DevicePartition(scanGuns, keyboards);
    }

    /**
     * Holds the two lists produced by getDevicePartition; InputDeviceManager reads them to fill
     * its scanner and keyboard maps.
     */
    public static class DevicePartition {
        private List<InputDevice> scanGunDevices;
        private List<InputDevice> keyboardDevices;

        public DevicePartition(List<InputDevice> scanGunDevices, List<InputDevice> keyboardDevices) {
            this.scanGunDevices = scanGunDevices;
            this.keyboardDevices = keyboardDevices;
        }

        public List<InputDevice> getScanGunDevices() {
            return scanGunDevices;
        }

        public List<InputDevice> getKeyboardDevices() {
            return keyboardDevices;
        }
    }

    // 去掉虚拟设备、非键盘设备、id不大于0的设备以及厂商编号为0或1的设备
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static List<InputDevice> getFilteredDevices() {
        List<InputDevice> allDevices = getSystemInputDevices();
        List<InputDevice> ignoredDevices = new ArrayList<>();
        for (InputDevice device : allDevices) {
            if (device == null) {
                continue;
            }
            if (device.isVirtual() || device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_NONE || device.getId() <= 0) {
                ignoredDevices.add(device);
                continue;
            }
            // getVendorId exists only from KITKAT, so below that level devices with vendor 0 or 1
            // stay in the result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (device.getVendorId() == 0
                    || device.getVendorId() == 1)) {
                ignoredDevices.add(device);
            }
        }
        // The result keeps the system's order and any null entries, since only the collected
        // devices are removed from a copy of the full list.
        List<InputDevice> filteredDevices = new ArrayList<>(allDevices);
        filteredDevices.removeAll(ignoredDevices);
        return filteredDevices;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static List<InputDevice> getSystemInputDevices() {
        // Empty, not null, when there are no ids: getFilteredDevices walks the list.
        List<InputDevice> deviceList = new ArrayList<>();
        InputManager inputManager = (InputManager) AppUtils.getApplication().getSystemService(Context.INPUT_SERVICE);
        int[] inputDeviceIds = inputManager.getInputDeviceIds();
        if (inputDeviceIds != null && inputDeviceIds.length > 0) {
            deviceList = new ArrayList<>();
            for (int deviceId : inputDeviceIds) {
                // getInputDevice returns null for an id that is no longer present, so the list can
                // contain null entries.
                InputDevice device = inputManager.getInputDevice(deviceId);
                deviceList.add(device);
            }
        }
        return deviceList;
    }

}

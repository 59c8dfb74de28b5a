/*
 * Keeps maps of current input devices by type, keyed by device id, and rebuilds them whenever the
 * system reports a device added, removed or changed. refreshDevices takes all devices and card
 * readers from the filtered device list, scanners and keyboards from InputDeviceHelper's split,
 * and then moves devices between those two by the DeviceTypeRules config. isScanGunEvent answers
 * from the scanner map, which stays empty until refreshDevices first runs.
 */
package com.sankuai.erp.scangun.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.sankuai.erp.scangun.helper.InputDeviceHelper;
import com.sankuai.erp.scangun.utils.AppUtils;
import com.sankuai.erp.scangun.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("all")
public final class InputDeviceManager {

    private DeviceTypeRules deviceFilter = new DeviceTypeRules();

    /**
     * 所有设备，包括扫码枪，键盘，Touch，GamePad等，扫码枪也是键盘输入设备
     */
    private final Map<Integer, InputDevice> allDevicesById = new HashMap<>();
    /**
     * 扫码枪设备
     */
    private final Map<Integer, InputDevice> scanGunDevices = new HashMap<>();

    /**
     * 键盘设备
     */
    private final Map<Integer, InputDevice> keyboardDevices = new HashMap<>();

    /**
     * 所有刷卡器设备
     */
    private final Map<Integer, InputDevice> cardReaderDevices = new HashMap<>();

    private final ArrayList<DeviceChangeListener> deviceChangeListeners = new ArrayList<>();

    private final ArrayList<DevicesListener> devicesListeners = new ArrayList<>();

    /**
     * A null handler makes InputManager deliver device callbacks on the looper of the thread that
     * first calls getInstance.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private InputDeviceManager() {
        ((InputManager) AppUtils.getApplication().getSystemService(Context.INPUT_SERVICE))
                .registerInputDeviceListener(inputDeviceListener, null);
    }

    public static InputDeviceManager getInstance() {
        return InputDeviceManagerHolder.INSTANCE;
    }

    /**
     * Each callback rebuilds the maps before notifying, so a listener calling isScanGunEvent
     * already sees the new device set.
     */
    private InputManager.InputDeviceListener inputDeviceListener = new InputManager.InputDeviceListener() {
        @Override
        public void onInputDeviceAdded(int deviceId) {
            Log.d("InputDeviceManager", "onInputDeviceAdded: " + deviceId);
            refreshDevices();
            for (DeviceChangeListener listener : deviceChangeListeners) {
                listener.onDeviceAdded(deviceId);
            }
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
            Log.d("InputDeviceManager", "onInputDeviceRemoved: " + deviceId);
            refreshDevices();
            for (DeviceChangeListener listener : deviceChangeListeners) {
                listener.onDeviceRemoved(deviceId);
            }
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {
            Log.d("InputDeviceManager", "onInputDeviceChanged: " + deviceId);
            refreshDevices();
            for (DeviceChangeListener listener : deviceChangeListeners) {
                listener.onDeviceChanged(deviceId);
            }
        }
    };

    /**
     * 刷新设备列表
     */
    void refreshDevices() {
        // Every map is rebuilt from scratch, so a removed device disappears from all of them.
        allDevicesById.clear();
        scanGunDevices.clear();
        keyboardDevices.clear();
        cardReaderDevices.clear();

        List<InputDevice> devices = InputDeviceHelper.getFilteredDevices();
        if (!CollectionUtils.isAnyEmpty(devices)) {
            for (InputDevice device : devices) {
                if (device == null) {
                    continue;
                }
                allDevicesById.put(device.getId(), device);

                // Card readers are recognised only through the config; one listed only as card
                // reader is later dropped from the scanner and keyboard maps by the correction
                // loops.
                if (deviceFilter.isCardReader(device)) {
                    cardReaderDevices.put(device.getId(), device);
                }
            }
        }

        // A second query of the system; the scanner and keyboard maps come from its split, not
        // from the list above.
        InputDeviceHelper.DevicePartition devicePartition = InputDeviceHelper.getDevicePartition();
        if (!CollectionUtils.isAnyEmpty(devicePartition.getScanGunDevices())) {
            for (InputDevice device : devicePartition.getScanGunDevices()) {
                scanGunDevices.put(device.getId(), device);
            }
        }
        if (!CollectionUtils.isAnyEmpty(devicePartition.getKeyboardDevices())) {
            for (InputDevice device : devicePartition.getKeyboardDevices()) {
                keyboardDevices.put(device.getId(), device);
            }
        }

        // 按配置文件中的规则修正扫码枪和键盘的归类
        Iterator<Map.Entry<Integer, InputDevice>> scanGunIterator = scanGunDevices.entrySet().iterator();
        while(scanGunIterator.hasNext()){
            InputDevice device = scanGunIterator.next().getValue();
            // Only devices listed in the config are touched. Example: a device split as scanner
            // but listed only as keyboard moves to the keyboard map; one listed only as card
            // reader is removed and put nowhere; one listed as scanner stays.
            if (deviceFilter.isKnownDevice(device) && !deviceFilter.isScanGun(device) ) {
                scanGunIterator.remove();
                if (deviceFilter.isKeyboard(device)) {
                    keyboardDevices.put(device.getId(), device);
                }
            }
        }

        // Runs after the scanner pass, so devices just moved are checked again and stay, being
        // listed as keyboards; a keyboard listed only as scanner moves to the scanner map.
        Iterator<Map.Entry<Integer, InputDevice>> keyboardIterator = keyboardDevices.entrySet().iterator();
        while(keyboardIterator.hasNext()){
            InputDevice device = keyboardIterator.next().getValue();
            if (deviceFilter.isKnownDevice(device) && !deviceFilter.isKeyboard(device) ) {
                keyboardIterator.remove();
                if (deviceFilter.isScanGun(device)) {
                    scanGunDevices.put(device.getId(), device);
                }
            }
        }

        // The values are live views of the maps, so their contents change with the next refresh.
        Map<String, Collection<InputDevice>> devicesByType = new HashMap<>();
        devicesByType.put("scangun", scanGunDevices.values());
        devicesByType.put("keyboard", keyboardDevices.values());
        devicesByType.put("cardreader", cardReaderDevices.values());

        // Every listener gets the same map under the keys scangun, keyboard and cardreader.
        if (devicesListeners != null && devicesListeners.size() > 0) {
            for (DevicesListener devicesListener : devicesListeners) {
                devicesListener.onDevicesUpdated(devicesByType);
            }
        }
    }

    // 通过判断事件中的信息是否在扫码枪集合中，来判断事件是否是扫码枪发出的
    public boolean isScanGunEvent(KeyEvent event) {
        if (event == null) {
            return false;
        }
        // getDevice returns null when the system has no device for the event's id.
        if (event.getDevice() == null) {
            return false;
        }
        // The match is by device id only, against the scanner map from the latest refresh.
        int eventDeviceId = event.getDevice().getId();
        return scanGunDevices.containsKey(eventDeviceId);
    }

    /**
     * The manager and its InputManager registration are created on the first getInstance call.
     */
    private static class InputDeviceManagerHolder {
        private static final InputDeviceManager INSTANCE = new InputDeviceManager();
    }

    public interface DevicesListener {
        void onDevicesUpdated(Map<String, Collection<InputDevice>> devices);
    }
}

package com.sankuai.erp.scangun.core;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;

import com.sankuai.erp.scangun.helper.InputDeviceHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps track of the scan guns plugged in: tells registered listeners when the input devices
 * change, and says which devices are scan guns.
 */
public final class ScanGunManager {
    /**
     * Told the current devices by type ("scangun", "keyboard") after any device is added, removed
     * or changed.
     */
    public interface DeviceRefreshListener {
        void onDeviceRefresh(Map<String, Collection<InputDevice>> deviceMap);
    }

    private static final ScanGunManager INSTANCE = new ScanGunManager();
    private final List<DeviceRefreshListener> listeners = new ArrayList<>();
    private InputManager inputManager;

    /**
     * Any add, remove or change triggers a full refresh of every listener. The device id is not
     * used.
     */
    private final InputManager.InputDeviceListener deviceListener = new InputManager.InputDeviceListener() {
        @Override
        public void onInputDeviceAdded(int deviceId) {
            notifyListeners();
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
            notifyListeners();
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {
            notifyListeners();
        }
    };

    private ScanGunManager() {
    }

    public static ScanGunManager getInstance() {
        return INSTANCE;
    }

    public void register(DeviceRefreshListener listener) {
        // The system device listener is hooked once, through the first listener that is a Context.
        // Listeners that are not Contexts get no refresh until one is registered. With a null
        // handler, callbacks run on the looper of the registering thread.
        if (listener instanceof Context && inputManager == null) {
            inputManager = (InputManager) ((Context) listener).getApplicationContext().getSystemService(Context.INPUT_SERVICE);
            if (inputManager != null) {
                inputManager.registerInputDeviceListener(deviceListener, null);
            }
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The system device listener stays registered after the last listener leaves.
     */
    public void unregister(DeviceRefreshListener listener) {
        listeners.remove(listener);
    }

    public List<InputDevice> getScanGunDevices() {
        List<InputDevice> devices = InputDeviceHelper.getDevicePartition().getScanGunDevices();
        // Never returns null; the list is empty when no scan gun is present.
        return devices == null ? new ArrayList<InputDevice>() : devices;
    }

    public int getDeviceCount() {
        return getScanGunDevices().size();
    }

    /**
     * Devices are matched by id, so another InputDevice instance for the same device still
     * matches. The list is fetched again on every call, that is, on every key event.
     */
    public boolean isScanGun(InputDevice device) {
        if (device == null) {
            return false;
        }
        for (InputDevice d : getScanGunDevices()) {
            if (d.getId() == device.getId()) {
                return true;
            }
        }
        return false;
    }

    private void notifyListeners() {
        InputDeviceHelper.DevicePartition partition = InputDeviceHelper.getDevicePartition();
        // Both keys are always present, with empty lists rather than null.
        Map<String, Collection<InputDevice>> deviceMap = new HashMap<>();
        deviceMap.put("scangun", partition.getScanGunDevices() == null ? new ArrayList<InputDevice>() : partition.getScanGunDevices());
        deviceMap.put("keyboard", partition.getKeyboardDevices() == null ? new ArrayList<InputDevice>() : partition.getKeyboardDevices());
        // Listeners are called from a copy, so one may unregister itself inside the callback.
        for (DeviceRefreshListener listener : new ArrayList<>(listeners)) {
            listener.onDeviceRefresh(deviceMap);
        }
    }
}

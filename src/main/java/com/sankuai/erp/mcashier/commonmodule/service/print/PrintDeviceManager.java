package com.sankuai.erp.mcashier.commonmodule.service.print;

import android.content.Context;

import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceFactory;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceStateListener;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.BluetoothUtill;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.sdk.T1AidlPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.sdk.V1AidlPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 打印设备管理：保存的打印机(PRINTER 表)对应的设备实例、连接状态与状态回调
 */
public class PrintDeviceManager implements DeviceStateListener {

    /**
     * 打印机整体状态：NONE 没有打印机；BONDED 有打印机但都未连接；CONNECTED 至少一台已连接
     */
    public enum PrinterStatus {
        NONE,
        BONDED,
        CONNECTED
    }

    private final Context mContext;
    /**
     * Copy-on-write lists iterate over a snapshot, so updateDeviceList can remove devices inside
     * its loop and listeners can be added or removed during a notification without a
     * ConcurrentModificationException.
     */
    private final List<AbstractPrinter> mDevices = new CopyOnWriteArrayList<>();
    private final List<DeviceStateListener> mDeviceStateListeners = new CopyOnWriteArrayList<>();
    private final List<PrinterStatusListener> mPrinterStatusListeners = new CopyOnWriteArrayList<>();
    private final List<PrinterRoleStatusListener> mRoleStatusListeners = new CopyOnWriteArrayList<>();

    public PrintDeviceManager(Context context) {
        mContext = context;
    }

    public List<AbstractPrinter> getDevices() {
        // A copy, so callers cannot change the managed list.
        return new ArrayList<>(mDevices);
    }

    public void addDevice(AbstractPrinter printer) {
        if (printer == null) {
            return;
        }
        // One device per address: a different instance with the same macOrIp takes the old one's
        // place.
        AbstractPrinter old = getPrinterByMacOrIp(printer.getMacOrIp());
        if (old != null && old != printer) {
            mDevices.remove(old);
        }
        printer.setStateListener(this);
        // Adding the same instance again still leaves one entry. Status listeners are told even
        // when nothing changed.
        if (!mDevices.contains(printer)) {
            mDevices.add(printer);
        }
        notifyStatusChanged();
    }

    public void removeDevice(AbstractPrinter printer) {
        if (printer == null) {
            return;
        }
        mDevices.remove(printer);
        // Clearing the listener stops the removed device's state changes from reaching this
        // manager.
        printer.setStateListener(null);
        notifyStatusChanged();
    }

    public AbstractPrinter getPrinterByMacOrIp(String macOrIp) {
        // A null address matches nothing, not even a device whose address is null.
        if (macOrIp == null) {
            return null;
        }
        for (AbstractPrinter printer : mDevices) {
            if (macOrIp.equals(printer.getMacOrIp())) {
                return printer;
            }
        }
        return null;
    }

    public List<AbstractPrinter> getConnectedPrinters(PrinterRoleEnum role) {
        List<AbstractPrinter> result = new ArrayList<>();
        for (AbstractPrinter printer : mDevices) {
            // A null role means any role.
            if (printer.getState() == DeviceState.CONNECTED && (role == null || printer.getRole() == role)) {
                result.add(printer);
            }
        }
        return result;
    }

    /**
     * 按保存的打印机列表更新设备：新记录建设备，已有设备更新名称/角色/纸宽，列表里没有的设备断开并移除
     */
    public void updateDeviceList(List<Printer> printers) {
        // A null list leaves the devices alone, but an empty list removes them all, since keep
        // stays empty.
        if (printers == null) {
            return;
        }
        Set<String> keep = new HashSet<>();
        for (Printer printer : printers) {
            // A record without an address is skipped.
            if (printer == null || printer.getMacOrIp() == null) {
                continue;
            }
            keep.add(printer.getMacOrIp());
            AbstractPrinter device = getPrinterByMacOrIp(printer.getMacOrIp());
            if (device == null) {
                device = buildDevice(printer);
                // No device could be built (unknown type, Bluetooth device not found, or a build
                // failure); the record is skipped and tried again on the next update.
                if (device == null) {
                    continue;
                }
                device.setStateListener(this);
                mDevices.add(device);
            }
            // A null name keeps the device's current name.
            if (printer.getName() != null && !printer.getName().equals(device.getName())) {
                device.setName(printer.getName());
            }
            // The role is always overwritten, for new and existing devices alike.
            device.setRole(PrinterRoleEnum.getRoleByValue(printer.getRole()));
            // Only 58 and 80 are applied; any other width keeps the device's current paper size.
            if (printer.getPaperWidth() == 58 || printer.getPaperWidth() == 80) {
                device.setPaperSize(printer.getPaperWidth());
            }
        }
        // Iterates over a snapshot, so removing inside the loop is allowed.
        for (AbstractPrinter device : mDevices) {
            if (!keep.contains(device.getMacOrIp())) {
                PrintLog.d("打印SDK层--移除不在列表中的设备:" + device.getMacOrIp());
                mDevices.remove(device);
                // Only connected devices are disconnected; a device still connecting is just
                // dropped from the list.
                if (device.getState() == DeviceState.CONNECTED) {
                    device.disconnect();
                }
                // Any state change that disconnect() reports before this line still reaches the
                // listeners.
                device.setStateListener(null);
            }
        }
        notifyStatusChanged();
    }

    private AbstractPrinter buildDevice(Printer printer) {
        try {
            switch (printer.getType()) {
                case PrinterConst.PRINTER_TYPE_BLUETOOTH:
                case PrinterConst.PRINTER_TYPE_Q60: {
                    BluetoothUtill bluetooth = BluetoothUtill.getInstance();
                    BluetoothDevice device = bluetooth == null ? null : bluetooth.getBluetoothDeviceByMac(printer.getMacOrIp());
                    if (device == null) {
                        PrintLog.d("打印SDK层--没有蓝牙设备:" + printer.getMacOrIp());
                        return null;
                    }
                    return new DeviceFactory.BluetoothPrinterBuilder().device(device).name(printer.getName())
                            .role(printer.getRole()).build();
                }
                case PrinterConst.PRINTER_TYPE_NETWORK:
                    return new DeviceFactory.SPRTNetworkPrinterBuilder().macOrIp(printer.getMacOrIp())
                            .name(printer.getName()).role(printer.getRole()).build();
                case PrinterConst.PRINTER_TYPE_SUNMI: {
                    // Paper width 80 picks T1AidlPrinter and any other width V1AidlPrinter. Name
                    // and role are not set here; updateDeviceList sets them right after the build.
                    AbstractPrinter sunmi = printer.getPaperWidth() == 80 ? new T1AidlPrinter(mContext)
                            : new V1AidlPrinter(mContext);
                    sunmi.setMacOrIp(printer.getMacOrIp());
                    return sunmi;
                }
                default:
                    return null;
            }
        } catch (Exception e) {
            PrintLog.e("打印SDK层--创建设备失败:" + e);
            return null;
        }
    }

    public void connectAll() {
        for (AbstractPrinter printer : mDevices) {
            // Connected and connecting devices are skipped so nothing is connected twice, and one
            // failed connect does not stop the others.
            if (printer.getState() != DeviceState.CONNECTED && printer.getState() != DeviceState.CONNECTING) {
                try {
                    printer.connect();
                } catch (Exception e) {
                    PrintLog.e("打印SDK层--连接失败:" + printer.getMacOrIp() + " " + e);
                }
            }
        }
    }

    public PrinterStatus getPrinterStatus(PrinterRoleEnum role) {
        // NONE only when no device has the role. The first connected device returns CONNECTED; any
        // other device, connecting ones included, makes it BONDED.
        PrinterStatus status = PrinterStatus.NONE;
        for (AbstractPrinter printer : mDevices) {
            if (role != null && printer.getRole() != role) {
                continue;
            }
            if (printer.getState() == DeviceState.CONNECTED) {
                return PrinterStatus.CONNECTED;
            }
            status = PrinterStatus.BONDED;
        }
        return status;
    }

    public Map<PrinterRoleEnum, PrinterStatus> getRoleStatusMap() {
        // Every role is a key; roles without a device map to NONE.
        Map<PrinterRoleEnum, PrinterStatus> map = new EnumMap<>(PrinterRoleEnum.class);
        for (PrinterRoleEnum role : PrinterRoleEnum.values()) {
            map.put(role, getPrinterStatus(role));
        }
        return map;
    }

    public void addDeviceStateListener(DeviceStateListener listener) {
        // null and repeated listeners are ignored; the two add methods below do the same.
        if (listener != null && !mDeviceStateListeners.contains(listener)) {
            mDeviceStateListeners.add(listener);
        }
    }

    public void removeDeviceStateListener(DeviceStateListener listener) {
        mDeviceStateListeners.remove(listener);
    }

    public void addPrinterStatusListener(PrinterStatusListener listener) {
        if (listener != null && !mPrinterStatusListeners.contains(listener)) {
            mPrinterStatusListeners.add(listener);
        }
    }

    public void removePrinterStatusListener(PrinterStatusListener listener) {
        mPrinterStatusListeners.remove(listener);
    }

    public void addRoleStatusListener(PrinterRoleStatusListener listener) {
        if (listener != null && !mRoleStatusListeners.contains(listener)) {
            mRoleStatusListeners.add(listener);
        }
    }

    public void removeRoleStatusListener(PrinterRoleStatusListener listener) {
        mRoleStatusListeners.remove(listener);
    }

    @Override
    public void onDeviceStateChanged(AbstractPrinter printer, DeviceState state) {
        // Device listeners hear of the change before the overall status is worked out again.
        for (DeviceStateListener listener : mDeviceStateListeners) {
            listener.onDeviceStateChanged(printer, state);
        }
        notifyStatusChanged();
    }

    private void notifyStatusChanged() {
        PrinterStatus status = getPrinterStatus(null);
        for (PrinterStatusListener listener : mPrinterStatusListeners) {
            listener.onPrinterStatusChanged(status);
        }
        // The role map is built only when someone listens, and the same mutable map goes to every
        // role listener, so a change one listener makes is seen by those after it.
        if (!mRoleStatusListeners.isEmpty()) {
            Map<PrinterRoleEnum, PrinterStatus> map = getRoleStatusMap();
            for (PrinterRoleStatusListener listener : mRoleStatusListeners) {
                listener.onPrinterStatusChanged(map);
            }
        }
    }
}

/*
 * Opens an RFCOMM socket to a Bluetooth device on its own thread, using the fixed UUID set in the
 * static block, and reports the outcome through the printer's setState. After run() ends,
 * getSocket() returns the connected socket, or null when the IOException path cleared it. The
 * field is written inside run(), so callers should read it only once the thread has finished.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceState;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

import java.io.IOException;
import java.util.UUID;

/**
 * 蓝牙打开连接通道线程
 */
public class BluetoothConnectThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 蓝牙连接socket
     */
    private BluetoothSocket socket = null;
    private BluetoothDevice device;

    /**
     * 蓝牙uuid
     */
    private static UUID UUID_COM;

    /**
     * Receives the state changes: CONNECTING once connect() returns, DISCONNECTED on either
     * failure path.
     */
    private AbstractPrinter mPrinter;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b860e1ef1268a135ce0a28de1ae3ae6d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b860e1ef1268a135ce0a28de1ae3ae6d", new Class[0], Void.TYPE);
        } else {
            //一般的蓝牙模块均为如下UUID
            UUID_COM = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        }
    }

    public BluetoothConnectThread(BluetoothDevice device, AbstractPrinter mPrinter) {
        if (PatchProxy.isSupport(new Object[]{device, mPrinter}, this, changeQuickRedirect, false, "4dc6e42363d8feb3120d6d556d662ce7", 6917529027641081856L, new Class[]{BluetoothDevice.class, AbstractPrinter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device, mPrinter}, this, changeQuickRedirect, false, "4dc6e42363d8feb3120d6d556d662ce7", new Class[]{BluetoothDevice.class, AbstractPrinter.class}, Void.TYPE);
            return;
        }
        this.device = device;
        this.mPrinter = mPrinter;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2831974ab3c9a3f0cb757b022f1b59b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2831974ab3c9a3f0cb757b022f1b59b3", new Class[0], Void.TYPE);
            return;
        }
        try {
            // connect() blocks until the link is up or fails, which is why this work runs on its
            // own thread rather than the caller's.
            socket = device.createRfcommSocketToServiceRecord(UUID_COM);
            socket.connect();
            if (null != socket) {
                mPrinter.setState(DeviceState.CONNECTING);
            }
        } catch (
                IOException e) {
            e.printStackTrace();
            // Reading the device name can itself throw, so the fallback message logs only the MAC
            // address.
            try {
                PrintLog.d("设备层--连接蓝牙设备失败" + ",设备名称:" + BluetoothUtill.getDeviceName(device) + " 设备mac:" + device.getAddress());
            } catch (Exception ce) {
                PrintLog.d("设备层--连接蓝牙设备失败" + ",设备名称: 设备mac:" + device.getAddress());
            }
            mPrinter.setState(DeviceState.DISCONNECTED);
            // close() is wrapped because socket is still null when
            // createRfcommSocketToServiceRecord itself threw.
            try {
                socket.close();
            } catch (Exception ce) {
                PrintLog.e("unable to close() socket during connection failure");
            }
            // Cleared so that getSocket() reports the failure as null instead of returning a
            // closed socket.
            socket = null;
        } catch (Exception e) {
            // Other exceptions only mark the printer disconnected and log the message; the socket
            // field is left as it is.
            mPrinter.setState(DeviceState.DISCONNECTED);
            PrintLog.e(e.getMessage());
        }
    }

    public BluetoothSocket getSocket() {
        return socket;
    }
}

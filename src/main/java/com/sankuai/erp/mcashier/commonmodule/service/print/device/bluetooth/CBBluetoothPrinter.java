/*
 * Classic Bluetooth printer that keeps the byte-based poll count but clears mIsPaperSensorWork, so
 * every print result reaches the callback as success.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.meituan.robust.ChangeQuickRedirect;

//经典蓝牙打印机，不使用纸传感器状态
public class CBBluetoothPrinter extends BluetoothPrinter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CBBluetoothPrinter(BluetoothDevice device) {
        super(device);
        mIsPaperSensorWork = false;
    }
}

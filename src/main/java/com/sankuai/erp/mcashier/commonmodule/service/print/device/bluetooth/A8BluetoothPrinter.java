/*
 * Printer subclass that the factory picks for N910 and A8 addresses. It keeps all Bluetooth
 * behaviour but clears the paper sensor flag, sets the read-state check time to 7 and the amend
 * feed count to 2, and allows 8 KiB per send.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class A8BluetoothPrinter extends BluetoothPrinter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int MAX_SEND_BYTES = 8 * 1024;

    public A8BluetoothPrinter(BluetoothDevice device) {
        super(device);
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, "8831e823444fbffea9ea0a7ad1b89d15", 6917529027641081856L, new Class[]{BluetoothDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, "8831e823444fbffea9ea0a7ad1b89d15", new Class[]{BluetoothDevice.class}, Void.TYPE);
            return;
        }
        mIsPaperSensorWork = false;
        setReadStateSleepCheckTime(7);
        setAmendFeedCount(2);
    }

    @Override
    public int calculateReadStateCheckTime(long printingDataSencondWriteTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(printingDataSencondWriteTime)}, this, changeQuickRedirect, false, "776d87abf6c84556c32b519d557abcd1", 4611686018427387904L, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(printingDataSencondWriteTime)}, this, changeQuickRedirect, false, "776d87abf6c84556c32b519d557abcd1", new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        return getREAD_STATE_SLEEP_CHECK_TIME();
    }

    @Override
    public int getMaxSendByte() {
        return MAX_SEND_BYTES;
    }

}

/*
 * Sets up the N850 built-in printer on top of BluetoothPrinter. The constructor logs its creation,
 * marks the paper sensor as not working, sets the read-state sleep check time to 7 and sets the
 * feed amendment count to 3. calculateReadStateCheckTime then ignores how much data was read.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

public class N850BluetoothPrinter extends BluetoothPrinter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public N850BluetoothPrinter(BluetoothDevice printerDevice) {
        // Java requires super to run before the patch check. So the base setup always happens,
        // even when a patch replaces the rest of the constructor.
        super(printerDevice);
        if (PatchProxy.isSupport(new Object[]{printerDevice}, this, changeQuickRedirect, false, "86ed6643b27525adc24aee3a129dc615", 6917529027641081856L, new Class[]{BluetoothDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{printerDevice}, this, changeQuickRedirect, false, "86ed6643b27525adc24aee3a129dc615", new Class[]{BluetoothDevice.class}, Void.TYPE);
            return;
        }
        PrintLog.d("创建N850内置打印机");
        mIsPaperSensorWork = false;
        setReadStateSleepCheckTime(7);
        setAmendFeedCount(3);
    }

    /**
     * readDataLength is ignored. For example, 10 bytes and 10000 bytes both return whatever
     * getREAD_STATE_SLEEP_CHECK_TIME currently gives.
     */
    @Override
    public int calculateReadStateCheckTime(long readDataLength) {
        if (PatchProxy.isSupport(new Object[]{new Long(readDataLength)}, this, changeQuickRedirect, false, "8369dda8e9cdaeac7918d9333e21b946", 4611686018427387904L, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Long(readDataLength)}, this, changeQuickRedirect, false, "8369dda8e9cdaeac7918d9333e21b946", new Class[]{Long.TYPE}, Integer.TYPE);
        }
        return getREAD_STATE_SLEEP_CHECK_TIME();
    }
}

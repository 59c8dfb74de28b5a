/*
 * Variant of BluetoothPrinter that polls a fixed 7 times regardless of data length. It reports
 * every result as success by clearing mIsPaperSensorWork and appends a feed of 3 after each job.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * N850内置打印机：读取返回指令的次数固定，不再按数据长度计算，另外不支持纸传感，并增加走纸行数
 */
public class NewLandBluetoothPrinter extends BluetoothPrinter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * super(device) runs first with the sensor flag on, so the assignments below must follow it to
     * take effect.
     */
    public NewLandBluetoothPrinter(BluetoothDevice device) {
        super(device);
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, "9b7a126831d35e87bd3010b3076ef729", 6917529027641081856L, new Class[]{BluetoothDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, "9b7a126831d35e87bd3010b3076ef729", new Class[]{BluetoothDevice.class}, Void.TYPE);
            return;
        }
        PrintLog.d("创建N850内置打印机");
        mIsPaperSensorWork = false;
        // 7 polls of 500 ms wait at most 3.5 s, and polls 5 and 6 re-send the paper sensor query.
        setReadStateSleepCheckTime(7);
        setAmendFeedCount(3);
    }

    /**
     * totalBytes is ignored; the count is whatever setReadStateSleepCheckTime last stored, 7 after
     * construction.
     */
    @Override
    public int calculateReadStateCheckTime(long totalBytes) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes)}, this, changeQuickRedirect, false, "1be0980fc29b6523e6db865bab34283f", 4611686018427387904L, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(totalBytes)}, this, changeQuickRedirect, false, "1be0980fc29b6523e6db865bab34283f", new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        return getREAD_STATE_SLEEP_CHECK_TIME();
    }
}

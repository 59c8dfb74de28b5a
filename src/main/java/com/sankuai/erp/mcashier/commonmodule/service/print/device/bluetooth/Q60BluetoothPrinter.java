/*
 * Variant of BluetoothPrinter that polls a fixed 7 times regardless of data length and reports
 * every result as success. It parses templates with Q60EscPosByteCode instead of the default byte
 * codes. Flow control and feed count stay as in the base class.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.Q60EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * Q60内置打印机：读取返回指令的次数固定，不再按数据长度计算，不支持纸传感，并使用Q60专用的指令集
 */
public class Q60BluetoothPrinter extends BluetoothPrinter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * super(device) runs first with the sensor flag on, so clearing mIsPaperSensorWork afterwards
     * is what turns sensor errors and timeouts into reported success.
     */
    public Q60BluetoothPrinter(BluetoothDevice device) {
        super(device);
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, "6249bc5b5193e6ea0609b2f4994398da", 6917529027641081856L, new Class[]{BluetoothDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, "6249bc5b5193e6ea0609b2f4994398da", new Class[]{BluetoothDevice.class}, Void.TYPE);
            return;
        }
        PrintLog.d("创建Q60内置打印机");
        mIsPaperSensorWork = false;
        // Gives at most 7 × 500 ms = 3.5 s of polling per job, with the sensor query re-sent on
        // polls 5 and 6.
        setReadStateSleepCheckTime(7);
    }

    /**
     * Ignores totalBytes, so long and short jobs wait the same number of polls.
     */
    @Override
    public int calculateReadStateCheckTime(long totalBytes) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes)}, this, changeQuickRedirect, false, "75ebda0109244115a9b2ae00d4f5846f", 4611686018427387904L, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(totalBytes)}, this, changeQuickRedirect, false, "75ebda0109244115a9b2ae00d4f5846f", new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        return getREAD_STATE_SLEEP_CHECK_TIME();
    }

    /**
     * Called once per print by the base class and handed to EscParser, so every job built by this
     * printer uses these byte codes.
     */
    @Override
    public EscPosByteCode getEscByteCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30c25849619964ad4f0106f3aaae3092", 4611686018427387904L, new Class[0], EscPosByteCode.class)) {
            return (EscPosByteCode) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30c25849619964ad4f0106f3aaae3092", new Class[0], EscPosByteCode.class);
        }
        return new Q60EscPosByteCode();
    }
}

/*
 * Variant of BluetoothPrinter that sends data in 8192-byte packets with the base 500 ms interval.
 * It polls a fixed 7 times regardless of data length and reports every result as success.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * 内置打印机：分包大小为8192，读取返回指令的次数固定，不支持纸传感
 */
public class WangPosBluetoothPrinter extends BluetoothPrinter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shadows the base class's private 1024 and only takes effect through the getMaxSendByte
     * override, which setState reads when the connection reaches CONNECTING.
     */
    private static final int MAX_SEND_BYTES = 8192;

    public WangPosBluetoothPrinter(BluetoothDevice device) {
        super(device);
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, "b0a32b49dd984cf197944abba62eded2", 6917529027641081856L, new Class[]{BluetoothDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, "b0a32b49dd984cf197944abba62eded2", new Class[]{BluetoothDevice.class}, Void.TYPE);
            return;
        }
        PrintLog.d("创建旺Pos内置打印机");
        mIsPaperSensorWork = false;
        // 7 polls × 500 ms means at most 3.5 s of waiting per job, with the sensor query re-sent
        // on polls 5 and 6.
        setReadStateSleepCheckTime(7);
    }

    /**
     * Ignores totalBytes and returns whatever setReadStateSleepCheckTime last stored, 7 after
     * construction.
     */
    @Override
    public int calculateReadStateCheckTime(long totalBytes) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes)}, this, changeQuickRedirect, false, "0a3dd1e55550704d2c05e134ce57880a", 4611686018427387904L, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(totalBytes)}, this, changeQuickRedirect, false, "0a3dd1e55550704d2c05e134ce57880a", new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        return getREAD_STATE_SLEEP_CHECK_TIME();
    }

    /**
     * setDataFlowControl receives this value in setState(CONNECTING), so it applies to each
     * connection made after construction, paired with the unchanged 500 ms interval from
     * getIntervalTime.
     */
    @Override
    public int getMaxSendByte() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce2fec298b9c00b87271346b6e4bd0f7", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce2fec298b9c00b87271346b6e4bd0f7", new Class[0], Integer.TYPE)).intValue();
        }
        PrintLog.d("流控策略，旺POS内置打印机，当前分包大小为：" + MAX_SEND_BYTES);
        return MAX_SEND_BYTES;
    }
}

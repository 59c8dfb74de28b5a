/*
 * Drives a classic Bluetooth printer. connect() starts a connect thread. When the state becomes
 * CONNECTING, setState takes that thread's socket and starts a data thread with flow control.
 * print() converts the filled template to ESC/POS bytes and writes them plus a paper sensor query.
 * It then polls in 500 ms steps until the job state is SUCCESS or FAILED or the count runs out,
 * and reports through the job's callback. Subclasses change the poll count, packet size, byte
 * codes or whether failures reach onError.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintJob;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintJobState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscParser;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosBuilder;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.EscPosByteCode;
import com.sankuai.erp.mcashier.commonmodule.service.print.parser.instruction.PosPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.CommonUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

import java.io.IOException;

//经典蓝牙打印机
public class BluetoothPrinter extends AbstractPrinter {

    /**
     * Read by the PatchProxy check that opens each method: when isSupport accepts, accessDispatch
     * runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed poll count returned by the subclasses' calculateReadStateCheckTime overrides; the
     * byte-based count in this class does not read it.
     */
    private int READ_STATE_SLEEP_CHECK_TIME = 10;
    /**
     * Polls with index 0 to 4 only wait; each later poll re-sends the paper sensor query.
     */
    private int READ_STATE_SLEEP_BASE_CHECK_TIME = 4;
    private final static int MAX_SEND_BYTES = 1024;
    private static final int READ_STATE_SLEEP_INTERVAL = 500;
    private static final int EACH_PACKET_TIME_INTERVAL = 500;
    /**
     * When false, notifyResultIfNeed reports success for every outcome, including timeouts and
     * write errors; subclasses clear it in their constructors.
     */
    public boolean mIsPaperSensorWork = true;
    private static final byte[] CHECK_PAPER_SENSOR_CMD = {0x1d, 'r', 1};
    public BluetoothDevice mDevice;
    public BluetoothSocket mSocket;
    public BluetoothConnectThread mConnectThread;
    public BluetoothConnectedThread mConnectedThread;
    public PosPrinter posPrinter;

    /**
     * device must be non-null, as its address is read; no connection is made until connect() is
     * called.
     */
    public BluetoothPrinter(BluetoothDevice device) {
        if (PatchProxy.isSupport(new Object[]{device}, this, changeQuickRedirect, false, "73a6deca3e79ce0b73dc8cb8e7f3bbde", 6917529027641081856L, new Class[]{BluetoothDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{device}, this, changeQuickRedirect, false, "73a6deca3e79ce0b73dc8cb8e7f3bbde", new Class[]{BluetoothDevice.class}, Void.TYPE);
            return;
        }
        posPrinter = new PosPrinter(58);
        setName(BluetoothUtill.getDeviceName(device));
        setPaperSize(58);
        setMacOrIp(device.getAddress());
        mDevice = device;
    }

    /**
     * Read in setState(CONNECTING) and passed to setDataFlowControl, so an override such as
     * WangPosBluetoothPrinter's takes effect at the next connection.
     */
    public int getMaxSendByte() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58bb37d42b8de1e3170c2581610c911e", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58bb37d42b8de1e3170c2581610c911e", new Class[0], Integer.TYPE)).intValue();
        }
        PrintLog.d("流控策略，当前分包大小为：" + MAX_SEND_BYTES);
        return MAX_SEND_BYTES;
    }

    public int getIntervalTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d182a0d7bea7af0941810a06acd6f45a", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d182a0d7bea7af0941810a06acd6f45a", new Class[0], Integer.TYPE)).intValue();
        }
        PrintLog.d("流控策略，当前分包间隔为：" + EACH_PACKET_TIME_INTERVAL);
        return EACH_PACKET_TIME_INTERVAL;
    }

    /**
     * Blocks the caller for up to maxCount × 500 ms. Every branch reports through
     * notifyResultIfNeed, so a null callback is allowed and simply gets nothing.
     */
    @Override
    public void print(PrintJob mCurrentPrintJob) {
        if (PatchProxy.isSupport(new Object[]{mCurrentPrintJob}, this, changeQuickRedirect, false, "06e883696f3a0d15e5e6fdab004adff5", 4611686018427387904L, new Class[]{PrintJob.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mCurrentPrintJob}, this, changeQuickRedirect, false, "06e883696f3a0d15e5e6fdab004adff5", new Class[]{PrintJob.class}, Void.TYPE);
            return;
        }
        this.mCurrentPrintJob = mCurrentPrintJob;
        String template = getFilledTemplate(mCurrentPrintJob);
        EscParser parser = new EscParser(posPrinter, template, getEscByteCode());
        EscPosBuilder escByteArrayBuilder = parser.convertInstruction();
        escByteArrayBuilder.feed(getAmendFeedCount());
        // START is the state the polling loop waits to see replaced; a job still in START
        // afterwards is reported as a sensor timeout.
        mCurrentPrintJob.state = PrintJobState.START;
        if (mConnectThread != null && getState() == DeviceState.CONNECTED) {
            try {
                mConnectedThread.write(escByteArrayBuilder.toBytes());
                mConnectedThread.write(CHECK_PAPER_SENSOR_CMD);
                // Example: if getTimeOutByBytes gives 10000 ms for the built length, maxCount is
                // 10000 / 500 = 20 polls, about 10 s at most.
                int maxCount = calculateReadStateCheckTime(escByteArrayBuilder.getLength());
                // With maxCount 20, polls 0 to 4 only sleep and polls 5 to 19 re-send the query; a
                // SUCCESS or FAILED state stops the loop early.
                for (int i = 0; i < maxCount && !isCurrentPrintJobFinished(); i++) {
                    CommonUtils.quietSleep(READ_STATE_SLEEP_INTERVAL);
                    if (i > READ_STATE_SLEEP_BASE_CHECK_TIME) {
                        mConnectedThread.write(CHECK_PAPER_SENSOR_CMD);
                    }
                }
                PrintCallback callback = mCurrentPrintJob.callback;
                if (PrintJobState.SUCCESS == mCurrentPrintJob.state) {
                    notifyResultIfNeed(callback, true, "");
                } else if (PrintJobState.FAILED == mCurrentPrintJob.state) {
                    notifyResultIfNeed(callback, false, "打印失败，因为纸传感器返回状态错误");
                } else {
                    notifyResultIfNeed(callback, false, "打印失败，获取纸传感器状态超时，可能打印失败或者缺纸");
                }
            } catch (IOException e) {
                e.printStackTrace();
                notifyResultIfNeed(mCurrentPrintJob.callback, false, "PrintJob:" + mCurrentPrintJob.serial + " write socket error");
                mCurrentPrintJob.state = PrintJobState.FAILED;
            }
        } else {
            notifyResultIfNeed(mCurrentPrintJob.callback, false, "PrintJob:" + mCurrentPrintJob.serial + "打印机未连接");
            mCurrentPrintJob.state = PrintJobState.FAILED;
        }
    }

    /**
     * A value of 0 or less makes the overriding subclasses skip polling, so the job is reported as
     * timed out unless its state already changed.
     */
    public void setReadStateSleepCheckTime(int time) {
        this.READ_STATE_SLEEP_CHECK_TIME = time;
    }

    public int getREAD_STATE_SLEEP_CHECK_TIME() {
        return READ_STATE_SLEEP_CHECK_TIME;
    }

    private boolean isCurrentPrintJobFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52539a149e7eb62be9a2b046656cf75f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52539a149e7eb62be9a2b046656cf75f", new Class[0], Boolean.TYPE)).booleanValue();
        }
        return getCurrentPrintJobState() == PrintJobState.SUCCESS || getCurrentPrintJobState() == PrintJobState.FAILED;
    }

    /**
     * Returns at once and the thread is given this printer; a second call replaces mConnectThread
     * without touching the first thread.
     */
    @Override
    public void connect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00a87eff8086f36e40d4b703e480e255", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00a87eff8086f36e40d4b703e480e255", new Class[0], Void.TYPE);
        } else {
            mConnectThread = new BluetoothConnectThread(mDevice, this);
            mConnectThread.start();
        }
    }

    /**
     * If close throws, the error is only logged and the state stays as it was; mConnectedThread is
     * not stopped here.
     */
    @Override
    public void disconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ecb654d06a232294ce66260c8fd9aa4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ecb654d06a232294ce66260c8fd9aa4e", new Class[0], Void.TYPE);
            return;
        }
        PrintLog.d("设备层--主动断开与设备的连接");
        try {
            if (mSocket != null) {
                mSocket.close();
            }
            setState(DeviceState.DISCONNECTED);
        } catch (IOException e) {
            PrintLog.d("设备层--主动断开与设备的连接异常");
            e.printStackTrace();
        }
    }

    /**
     * Every state reaches the superclass first. CONNECTING requires mConnectThread to hold a
     * socket: it builds and starts the data thread with getMaxSendByte and getIntervalTime. It
     * then calls itself with CONNECTED, which just passes through, so CONNECTED is only set once
     * the data thread runs.
     */
    @Override
    public void setState(DeviceState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "8f0d0c645061a14fb774b011e962bc5a", 4611686018427387904L, new Class[]{DeviceState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "8f0d0c645061a14fb774b011e962bc5a", new Class[]{DeviceState.class}, Void.TYPE);
            return;
        }
        super.setState(state);
        if (state == DeviceState.CONNECTING) {
            mSocket = mConnectThread.getSocket();
            mConnectedThread = new BluetoothConnectedThread(mSocket, this);
            mConnectedThread.setDataFlowControl(getMaxSendByte(), getIntervalTime());
            mConnectedThread.start();
            setState(DeviceState.CONNECTED);
        }
    }

    /**
     * A null callback means nothing happens. A false result with mIsPaperSensorWork true calls
     * onError(message); any true result, or a false one with the flag cleared, calls onSuccess and
     * drops the message.
     */
    private void notifyResultIfNeed(PrintCallback callback, boolean result, String message) {
        if (PatchProxy.isSupport(new Object[]{callback, new Byte(result ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, "9095ad475abd291a9f0c886c73a738f7", 4611686018427387904L, new Class[]{PrintCallback.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, new Byte(result ? (byte) 1 : (byte) 0), message}, this, changeQuickRedirect, false, "9095ad475abd291a9f0c886c73a738f7", new Class[]{PrintCallback.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (callback != null) {
            if (!result && mIsPaperSensorWork) {
                callback.onError(message);
            } else {
                callback.onSuccess();
            }
        }
    }

    /**
     * Integer division: 10000 ms gives 20 polls, 1200 ms gives 2, and anything under 500 ms gives
     * 0, which skips polling.
     */
    public int calculateReadStateCheckTime(long totalBytes) {
        if (PatchProxy.isSupport(new Object[]{new Long(totalBytes)}, this, changeQuickRedirect, false, "9f4c728bc34e86dc522d40bec1230088", 4611686018427387904L, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(totalBytes)}, this, changeQuickRedirect, false, "9f4c728bc34e86dc522d40bec1230088", new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        }
        return CommonUtils.getTimeOutByBytes(totalBytes) / READ_STATE_SLEEP_INTERVAL;
    }

    /**
     * A new instance for each print; Q60BluetoothPrinter returns its own byte codes here.
     */
    public EscPosByteCode getEscByteCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdb17335703de761e708f3ee11ad647f", 4611686018427387904L, new Class[0], EscPosByteCode.class)) {
            return (EscPosByteCode) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdb17335703de761e708f3ee11ad647f", new Class[0], EscPosByteCode.class);
        }
        return new EscPosByteCode();
    }

}

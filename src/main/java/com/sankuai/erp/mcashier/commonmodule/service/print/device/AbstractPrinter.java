/*
 * Holds the shared state of one physical printer (name, MAC or IP, paper width, role, connection
 * state) and leaves connect, disconnect and print to subclasses. After construction the state
 * changes only through setState, which notifies the listener on each real change and fires a
 * one-shot OnConnectCallback on reaching CONNECTED or DISCONNECTED after
 * connect(OnConnectCallback). getFilledTemplate turns a PrintJob into text by choosing the
 * template for this printer's paper width and filling it with the job's business bean.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintJob;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintJobState;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.CommonUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;

/**
 * 打印机，每台打印机对应一个实例
 */
public abstract class AbstractPrinter {
    /**
     * Robust patch redirect shared by every printer instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 设备状态
     */
    private DeviceState mDeviceState;

    /**
     * Single observer; setState and setName both push the current state to it.
     */
    private DeviceStateListener mStateListener;
    /**
     * 打印机名称
     */
    private String mName;
    /**
     * mac地址或者IP
     */
    private String mMacOrIp;
    /**
     * 打印机纸张大小
     */
    private int mPaperSize;
    /**
     * 角色
     */
    private PrinterRoleEnum mRole;

    private static final String TAG = "PrinterStatue";

    private int mAmendFeedCount;

    /**
     * 当前正在打印的任务
     */
    protected PrintJob mCurrentPrintJob;
    /**
     * Pending one-shot callback from connect(OnConnectCallback); null when none is waiting.
     */
    private OnConnectCallback mConnectCallback;

    public int getAmendFeedCount() {
        return mAmendFeedCount;
    }

    public void setAmendFeedCount(int amendFeedCount) {
        mAmendFeedCount = amendFeedCount;
    }

    /**
     * @return 打印机当前状态
     */
    public DeviceState getState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3a9d08197dad9181482cb439ee4d3ff", 4611686018427387904L, new Class[0], DeviceState.class)) {
            return (DeviceState) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3a9d08197dad9181482cb439ee4d3ff", new Class[0], DeviceState.class);
        }
        PrintLog.d("设备层---获取设备状态：" + mDeviceState.toString());
        return mDeviceState;
    }

    public void setState(DeviceState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "4b5f1fe26757650e64551870dd511871", 4611686018427387904L, new Class[]{DeviceState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "4b5f1fe26757650e64551870dd511871", new Class[]{DeviceState.class}, Void.TYPE);
            return;
        }
        PrintLog.d("设备层---设置设备:" + getName() + " 状态：" + state.toString());
        // The callback fires only on a transition into CONNECTED or DISCONNECTED, and before
        // mDeviceState is updated, so getState inside it still returns the old state; other states
        // such as IDLE leave it pending.
        if (state != mDeviceState && mConnectCallback != null && (state == DeviceState.CONNECTED || state ==
                DeviceState.DISCONNECTED)) {
            mConnectCallback.onConnectStateChanged(state);
            // Clearing it makes the callback one-shot, so a later disconnect does not report to
            // the same caller.
            mConnectCallback = null;
        }

        // mDeviceState is updated on every change, and an attached listener is notified of it.
        if (state != mDeviceState) {
            mDeviceState = state;
            if (mStateListener != null) {
                mStateListener.onDeviceStateChanged(this, state);
            }
        }
        // Logged on every call, even when the state is unchanged and nobody was notified.
        String logInfo = getLogInfo(state);
        LogUtils2.info(TAG, logInfo);
    }

    private String getLogInfo(DeviceState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, "e524dc904819ae9725ccba0ace749e78", 4611686018427387904L, new Class[]{DeviceState.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, "e524dc904819ae9725ccba0ace749e78", new Class[]{DeviceState.class}, String.class);
        }
        // A default printer reaching CONNECTED logs
        // "statue:CONNECTED\ndevice:AbstractPrinter\nmacOrIp:null\nrole:NONE" until the setters
        // are called.
        return "statue:" + state.name() + "\ndevice:" + getName() + "\nmacOrIp:" + getMacOrIp() + "\nrole:" + getRole().name();

    }

    public String getName() {
        return mName;
    }

    /**
     * 设置打印机名称
     *
     * @param name
     */
    public void setName(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "5a1a01ca0565bc9b929dd6efe78b3009", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "5a1a01ca0565bc9b929dd6efe78b3009", new Class[]{String.class}, Void.TYPE);
            return;
        }
        mName = name;
        // A rename reaches the listener through the same state callback, carrying the unchanged
        // state.
        if (mStateListener != null) {
            mStateListener.onDeviceStateChanged(this, mDeviceState);
        }
    }

    public AbstractPrinter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39eaaa6ad6961ae8d9a8afafc5a111c6", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39eaaa6ad6961ae8d9a8afafc5a111c6", new Class[0], Void.TYPE);
            return;
        }
        // Starting at IDLE means the first setState to any other state counts as a change.
        mDeviceState = DeviceState.IDLE;
        mName = "AbstractPrinter";
        // 默认是58mm
        mPaperSize = 58;
        mAmendFeedCount = 0;
        //默认是无
        mRole = PrinterRoleEnum.NONE;
    }

    /**
     * 连接打印机
     */
    public abstract void connect();

    public abstract void disconnect();

    /**
     * 调用驱动进行打印
     *
     * @param printJob 打印的内容
     */
    public abstract void print(PrintJob printJob);

    public String getMacOrIp() {
        return mMacOrIp;
    }

    public void setMacOrIp(String macOrIp) {
        mMacOrIp = macOrIp;
    }

    public int getPaperSize() {
        return mPaperSize;
    }

    public void setPaperSize(int paperSize) {
        mPaperSize = paperSize;
    }

    public PrinterRoleEnum getRole() {
        return mRole;
    }

    public void setRole(PrinterRoleEnum role) {
        mRole = role;
    }

    public DeviceStateListener getStateListener() {
        return mStateListener;
    }

    public void setStateListener(DeviceStateListener stateListener) {
        mStateListener = stateListener;
    }

    public String getFilledTemplate(PrintJob printJob) {
        if (PatchProxy.isSupport(new Object[]{printJob}, this, changeQuickRedirect, false, "d95bf05e269bea2ae12adfd3d29f71bf", 4611686018427387904L, new Class[]{PrintJob.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{printJob}, this, changeQuickRedirect, false, "d95bf05e269bea2ae12adfd3d29f71bf", new Class[]{PrintJob.class}, String.class);
        }
        // Looks up the template by mPaperSize (58 unless setPaperSize changed it), so an 80
        // printer gets the 80 mm layouts the biz printers register, then fills it from the job's
        // bean.
        return CommonUtils.getTemplateWithData(printJob.bizPrintJob.getBizBean(), printJob.bizPrintJob.getTemplate().getTemplateByPaperSize(mPaperSize));
    }

    public void setCurrentPrintJobState(PrintJobState state) {
        // Does nothing while no job is current.
        if (mCurrentPrintJob != null) {
            mCurrentPrintJob.state = state;
        }
    }

    public PrintJobState getCurrentPrintJobState() {
        if (mCurrentPrintJob != null) {
            return mCurrentPrintJob.state;
        }
        // With no current job it reports READY rather than null.
        return PrintJobState.READY;
    }

    public void connect(OnConnectCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "5bee2a8c4f67c5a51f322a6c5ce00c6b", 4611686018427387904L, new Class[]{OnConnectCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "5bee2a8c4f67c5a51f322a6c5ce00c6b", new Class[]{OnConnectCallback.class}, Void.TYPE);
            return;
        }
        // Stored before the reset below; that reset cannot fire it, since IDLE is neither
        // CONNECTED nor DISCONNECTED.
        mConnectCallback = callback;
        // Forcing IDLE makes the next CONNECTED or DISCONNECTED a real change. A printer already
        // CONNECTED goes IDLE here, so the subclass's later setState(CONNECTED) differs and fires
        // the callback; without the reset, that second CONNECTED would be ignored.
        setState(DeviceState.IDLE);
        connect();
    }

    /**
     * Result of connect(OnConnectCallback), delivered once with CONNECTED or DISCONNECTED.
     */
    public interface OnConnectCallback {
        void onConnectStateChanged(DeviceState state);
    }
}

/*
 * Drives a receipt printer through a bound Android service. connect() starts and binds the
 * service, and the ServiceConnection stores the remote interface and moves the device state to
 * CONNECTED or DISCONNECTED. print() fills the job's template, parses it into ESC/POS bytes laid
 * out for the current PosPrinter, and can append a feed-and-cut sequence. It then sends the bytes
 * with a per-job callback, which reports to the job's PrintCallback and sets the job's state;
 * print() polls that state for about five seconds before reporting a timeout. Each method guarded
 * by PatchProxy hands the call over when isSupport returns true and otherwise runs its own body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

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

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * 商米打印机AIDL实现
 */

public class SUNMIAidlPrinter extends AbstractPrinter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * connect() uses these to build the service intent. They are assigned in the static block only
     * when PatchProxy does not take over the initializer; otherwise they stay null here.
     */
    private static String SUNMI_PACKAGE;
    private static String SUNMI_ACTION;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b885480d5d89671f124758e796c50825", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b885480d5d89671f124758e796c50825", new Class[0], Void.TYPE);
        } else {
            SUNMI_PACKAGE = "woyou.aidlservice.jiuiv5";
            SUNMI_ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";
        }
    }

    /**
     * Remote interface. It is null until onServiceConnected runs and becomes null again after
     * onServiceDisconnected. connect() binds only while it is null, and print() sends nothing
     * while it is null.
     */
    protected IWoyouService mService;

    /**
     * 打印机宽度
     */
    private PosPrinter posPrinter = new PosPrinter(58);

    /**
     * When true, print() appends a one-line feed plus the cut command after the parsed job bytes.
     * It defaults to false.
     */
    private boolean needCutPaper = false;

    /**
     * Replaces the layout model that later print() calls pass to EscParser. print() reads the
     * field once per job, so a job already being parsed keeps the model it started with.
     */
    public void setPosPrinterByWidth(int paperWidth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(paperWidth)}, this, changeQuickRedirect, false, "585fc48ffa6191049bf68c896dfcf79f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(paperWidth)}, this, changeQuickRedirect, false, "585fc48ffa6191049bf68c896dfcf79f", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.posPrinter = new PosPrinter(paperWidth);
        }
    }

    /**
     * 是否需要切纸
     */
    public void setNeedCutPaper(boolean needCutPaper) {
        this.needCutPaper = needCutPaper;
    }

    /**
     * Together these bound the wait in print(): 10 checks with a 500 ms sleep after each, so about
     * 5000 ms pass before the timeout error is reported.
     */
    public static final int READ_STATE_SLEEP_INTERVAL = 500;
    public static final int READ_STATE_SLEEP_CHECK_TIME = 10;

    /**
     * Context used to start and bind the printer service. It is held for the printer's lifetime.
     */
    private Context mCon;

    public SUNMIAidlPrinter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b20cfbdd2daf25c3238b2cc59593b49e", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b20cfbdd2daf25c3238b2cc59593b49e", new Class[]{Context.class}, Void.TYPE);
        } else {
            mCon = context;
        }
    }

    /**
     * Only these two callbacks assign mService. The system calls them when the binding made in
     * connect() succeeds or when the service is lost.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (PatchProxy.isSupport(new Object[]{name, service}, this, changeQuickRedirect, false, "2f6afb35d1cdec763f68f9364bd6f6fd", 4611686018427387904L, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{name, service}, this, changeQuickRedirect, false, "2f6afb35d1cdec763f68f9364bd6f6fd", new Class[]{ComponentName.class, IBinder.class}, Void.TYPE);
                return;
            }
            PrintLog.i("驱动层--商米AIDL连接");
            // Wraps the binder so that later sendRAWData calls from print() reach the service.
            mService = IWoyouService.Stub.asInterface(service);
            setState(DeviceState.CONNECTED);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "054bb683afa29d3a50b66380eac17d03", 4611686018427387904L, new Class[]{ComponentName.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "054bb683afa29d3a50b66380eac17d03", new Class[]{ComponentName.class}, Void.TYPE);
                return;
            }
            PrintLog.i("驱动层--商米AIDL断开");
            mService = null;
            setState(DeviceState.DISCONNECTED);
        }
    };

    /**
     * The receiver below compares incoming actions with these strings using equals, so each must
     * match the broadcast action exactly.
     */
    public static final String NORMAL_ACTION = "woyou.aidlservice.jiuv5.NORMAL_ACTION";
    public static final String ERROR_ACTION = "woyou.aidlservice.jiuv5.ERROR_ACTION";
    public static final String OUT_OF_PAPER_ACTION = "woyou.aidlservice.jiuv5.OUT_OF_PAPER_ACTION";
    public static final String FIRMWARE_UPDATING_ACTION =
            "woyou.aidlservice.jiuv5.FIRMWARE_UPDATING_ACITON";
    public static final String OVER_HEATING_ACTION = "woyou.aidlservice.jiuv5.OVER_HEATING_ACITON";

    /**
     * Only logs status broadcasts; it changes neither device nor job state. An action not listed
     * is ignored.
     */
    class SUNMIDeviceReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SUNMIDeviceReceiver() {
            if (PatchProxy.isSupport(new Object[]{SUNMIAidlPrinter.this}, this, changeQuickRedirect, false, "3c10135cbc1496c8045f37845a77c30b", 6917529027641081856L, new Class[]{SUNMIAidlPrinter.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{SUNMIAidlPrinter.this}, this, changeQuickRedirect, false, "3c10135cbc1496c8045f37845a77c30b", new Class[]{SUNMIAidlPrinter.class}, Void.TYPE);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "67dbd479e0fd8c720f0b84474e2c79bc", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "67dbd479e0fd8c720f0b84474e2c79bc", new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            String action = intent.getAction();
            if (OUT_OF_PAPER_ACTION.equals(action)) {
                PrintLog.d("商米打印机缺纸");
            } else if (ERROR_ACTION.equals(action)) {
                PrintLog.d("商米打印机打印错误");
            } else if (NORMAL_ACTION.equals(action)) {
                PrintLog.d("商米打印机打印正常");
            } else if (OVER_HEATING_ACTION.equals(action)) {
                PrintLog.d("商米打印机打印过热");
            } else if (FIRMWARE_UPDATING_ACTION.equals(action)) {
                PrintLog.d("商米打印机固件升级");
            }
        }
    }

    @Override
    public void print(PrintJob job) {
        if (PatchProxy.isSupport(new Object[]{job}, this, changeQuickRedirect, false, "24464eb40d7bd8d377cd4c5d8ac4aef4", 4611686018427387904L, new Class[]{PrintJob.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{job}, this, changeQuickRedirect, false, "24464eb40d7bd8d377cd4c5d8ac4aef4", new Class[]{PrintJob.class}, Void.TYPE);
            return;
        }
        String template = getFilledTemplate(job);
        // A new parser is built per job from the current posPrinter, so width changes apply from
        // the next job.
        EscParser parser = new EscParser(posPrinter, template, new EscPosByteCode());
        EscPosBuilder escPosBuilder = parser.convertInstruction();
        // The job becomes current and is set to START before sending. START is neither terminal
        // value, so the polling loop below waits until the callback or the timeout ends it.
        mCurrentPrintJob = job;
        mCurrentPrintJob.state = PrintJobState.START;
        if (needCutPaper) {
            //注意附加的切纸命令
            EscPosBuilder feedAndCutBuilder = generateCutPaper();
            escPosBuilder.append(feedAndCutBuilder);
        }

        // When not connected, nothing is sent and no error is raised here. The loop then waits its
        // full span and reports the timeout failure.
        if (mService != null) {
            try {
                //异步方法，打印结果通过本任务的回调返回，下面轮询等待结果
                mService.sendRAWData(escPosBuilder.toBytes(), newJobCallback(job));
            } catch (RemoteException e) {
                e.printStackTrace();
                // The job state stays START here, so the polling loop below still waits its full
                // span and then calls onError again with the timeout message.
                notifyResultIfNeed(mCurrentPrintJob.callback, false, "遇到远程调用异常");
            }
        }

        // Polls state that the binder callback writes from another thread, and returns once
        // SUCCESS or FAILED is seen. Example: a result arriving at 1.2 s is seen on the check at
        // 1.5 s, when i is 3.
        for (int i = 0; i < READ_STATE_SLEEP_CHECK_TIME; i++) {
            if (mCurrentPrintJob.state == PrintJobState.SUCCESS
                    || mCurrentPrintJob.state == PrintJobState.FAILED) {
                return;
            }
            CommonUtils.quietSleep(READ_STATE_SLEEP_INTERVAL);
        }
        // Reached only when neither terminal state appeared in 10 checks. A callback arriving
        // later still calls the PrintCallback with the real result.
        notifyResultIfNeed(mCurrentPrintJob.callback, false, "获取打印状态超时，可能失败");
    }

    @Override
    public void connect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "68be03d15a40b7d6c85f493c7d524806", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "68be03d15a40b7d6c85f493c7d524806", new Class[0], Void.TYPE);
            return;
        }
        // The service is started before it is bound, so it keeps running on its own. The state
        // stays CONNECTING until onServiceConnected sets CONNECTED.
        if (mService == null) {
            Intent intent = new Intent();
            intent.setPackage(SUNMI_PACKAGE);
            intent.setAction(SUNMI_ACTION);
            mCon.startService(intent);
            mCon.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            setState(DeviceState.CONNECTING);
        } else {
            // Already bound, so the state is reported as CONNECTED without binding again.
            setState(DeviceState.CONNECTED);
        }

    }

    @Override
    public void disconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f62317d5f0bd8799732bee4e4eaae48e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f62317d5f0bd8799732bee4e4eaae48e", new Class[0], Void.TYPE);
            return;
        }
        // Only the reported state changes. The service stays bound and mService stays set, so a
        // later connect() goes straight to CONNECTED.
        setState(DeviceState.DISCONNECTED);
    }

    /**
     * A null callback makes this a no-op. msg is passed on only for failures.
     */
    private void notifyResultIfNeed(PrintCallback callback, boolean isSuccess, String msg) {
        if (PatchProxy.isSupport(new Object[]{callback, new Byte(isSuccess ? (byte) 1 : (byte) 0), msg}, this, changeQuickRedirect, false, "aee5a675dce3accfeb850623727ff32e", 4611686018427387904L, new Class[]{PrintCallback.class, Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callback, new Byte(isSuccess ? (byte) 1 : (byte) 0), msg}, this, changeQuickRedirect, false, "aee5a675dce3accfeb850623727ff32e", new Class[]{PrintCallback.class, Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (callback != null) {
            if (isSuccess) {
                callback.onSuccess();
            } else {
                callback.onError(msg);
            }
        }
    }

    /**
     * Each job gets its own stub that captures that job. A late result therefore updates its own
     * job, not whichever job is current.
     */
    private ICallback newJobCallback(final PrintJob job) {
        return new ICallback.Stub() {
            @Override
            public void onRunResult(boolean isSuccess, int code, String msg) throws RemoteException {
                PrintLog.d("商米AIDL打印机，打印结果为：" + isSuccess + " ,原因:" + msg);
                notifyResultIfNeed(job.callback, isSuccess, msg);
                // Set after the listener is notified. print()'s loop can return only once this is
                // written, so the listener has run by then.
                job.state = (isSuccess ? PrintJobState.SUCCESS : PrintJobState.FAILED);
            }
        };
    }

    /**
     * Builds a separate builder holding one line feed followed by FEED_CUT_PAPER. print() appends
     * it to the job's bytes when cutting is enabled.
     */
    private EscPosBuilder generateCutPaper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6018e9614f21b8512f3e7ff8dd33ebd3", 4611686018427387904L, new Class[0], EscPosBuilder.class)) {
            return (EscPosBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6018e9614f21b8512f3e7ff8dd33ebd3", new Class[0], EscPosBuilder.class);
        }
        EscPosBuilder builder = new EscPosBuilder(new EscPosByteCode());
        builder.feed(1);
        builder.append(EscPosBuilder.FEED_CUT_PAPER);
        return builder;
    }
}

package com.sankuai.erp.mcashier.commonmodule.service.print;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.BizPrintJob;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceStateListener;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.BluetoothUtill;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.CommonUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

import org.apache.velocity.app.Velocity;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.log.NullLogChute;
import org.apache.velocity.runtime.resource.loader.StringResourceLoader;

import java.util.List;
import java.util.Set;

/**
 * 打印SDK入口：初始化(蓝牙工具、模版引擎、业务打印模版、打印队列)，设备管理，按角色打印
 */
public class PrintManager {

    private static final String KEY_POS_INNER_PRINTER_ADDED = "pos_inner_printer_added";

    private static volatile PrintManager sInstance;

    private Context mContext;
    private PrintDeviceManager mDeviceManager;
    private PrintJobManager mPrintJobManager;
    private int mSerial;

    public static PrintManager getInstance() {
        if (sInstance == null) {
            synchronized (PrintManager.class) {
                if (sInstance == null) {
                    sInstance = new PrintManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 启动时调用一次：蓝牙工具、Velocity 字符串模版加载器、业务打印模版、打印队列
     */
    public synchronized void init(Context context) {
        if (mContext != null) {
            PrintLog.d("打印SDK层--已经初始化");
            return;
        }
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PrintLog.d("打印SDK层--初始化");
        try {
            BluetoothUtill.init(mContext);
        } catch (Exception e) {
            PrintLog.e("打印SDK层--蓝牙初始化失败:" + e);
        }
        initTemplateEngine();
        getDeviceManager();
        BizPrintUtils.getInstance().init(mContext);
        mPrintJobManager = new PrintJobManager(this);
        mPrintJobManager.startLoop();
    }

    private void initTemplateEngine() {
        Velocity.setProperty(RuntimeConstants.RESOURCE_LOADER, "string");
        Velocity.setProperty("string.resource.loader.class", StringResourceLoader.class.getName());
        Velocity.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, NullLogChute.class.getName());
        Velocity.setProperty(RuntimeConstants.INPUT_ENCODING, "UTF-8");
        Velocity.init();
    }

    public Context getContext() {
        return mContext;
    }

    private synchronized PrintDeviceManager getDeviceManager() {
        if (mDeviceManager == null) {
            mDeviceManager = new PrintDeviceManager(mContext);
        }
        return mDeviceManager;
    }

    // ---------------- 打印 ----------------

    public void print(BizPrintJob bizPrintJob, PrintCallback callback) {
        print(bizPrintJob, callback, PrinterRoleEnum.CASHIER);
    }

    /**
     * 把打印任务放入队列，由队列线程依次发给该角色的每台已连接打印机
     */
    public void print(BizPrintJob bizPrintJob, PrintCallback callback, PrinterRoleEnum role) {
        PrintJob printJob = new PrintJob();
        printJob.bizPrintJob = bizPrintJob;
        printJob.printerRole = role;
        printJob.state = PrintJobState.READY;
        printJob.callback = callback;
        synchronized (this) {
            printJob.serial = ++mSerial;
        }
        if (mPrintJobManager == null) {
            PrintLog.e("打印SDK层--未初始化，无法打印");
            printJob.state = PrintJobState.FAILED;
            if (callback != null) {
                callback.onError("打印SDK未初始化");
            }
            return;
        }
        PrintLog.d("打印SDK层--添加任务:" + printJob.serial + " 角色:" + role);
        mPrintJobManager.addPrintJob(printJob);
    }

    /**
     * 队列线程调用：执行一个任务
     */
    public void printInternal(PrintJob printJob) {
        mPrintJobManager.mCurrentJob = printJob;
        List<AbstractPrinter> printers = getDeviceManager().getConnectedPrinters(printJob.printerRole);
        if (printers.isEmpty()) {
            PrintLog.d("打印SDK层--没有可用的打印机，角色:" + printJob.printerRole);
            printJob.state = PrintJobState.FAILED;
            PrintCallback callback = printJob.callback;
            if (callback != null) {
                callback.onError("没有已连接的打印机");
            }
            return;
        }
        PrintJobState result = PrintJobState.FAILED;
        for (AbstractPrinter printer : printers) {
            printJob.state = PrintJobState.READY;
            try {
                printer.print(printJob);
            } catch (Exception e) {
                PrintLog.e("打印SDK层--打印异常:" + printer.getMacOrIp() + " " + e);
                printJob.state = PrintJobState.FAILED;
                PrintCallback callback = printJob.callback;
                if (callback != null) {
                    callback.onError("打印异常:" + e.getMessage());
                }
            }
            if (printJob.state == PrintJobState.SUCCESS) {
                result = PrintJobState.SUCCESS;
            }
        }
        printJob.state = result;
    }

    // ---------------- 设备 ----------------

    public void addDevice(AbstractPrinter printer) {
        getDeviceManager().addDevice(printer);
    }

    public void removeDevice(AbstractPrinter printer) {
        getDeviceManager().removeDevice(printer);
    }

    public AbstractPrinter getPrinterByMacOrIp(String macOrIp) {
        return getDeviceManager().getPrinterByMacOrIp(macOrIp);
    }

    public void updateDeviceList(List<Printer> printers) {
        getDeviceManager().updateDeviceList(printers);
    }

    public void connectAll() {
        getDeviceManager().connectAll();
    }

    public PrintDeviceManager.PrinterStatus getPrinterStatus() {
        return getDeviceManager().getPrinterStatus(null);
    }

    public PrintDeviceManager.PrinterStatus getCashierPrinterStatus() {
        return getDeviceManager().getPrinterStatus(PrinterRoleEnum.CASHIER);
    }

    public PrintDeviceManager.PrinterStatus getKitchenPrinterStatus() {
        return getDeviceManager().getPrinterStatus(PrinterRoleEnum.KITCHEN);
    }

    public void addDeviceStateListener(DeviceStateListener listener) {
        getDeviceManager().addDeviceStateListener(listener);
    }

    public void removeDeviceStateLister(DeviceStateListener listener) {
        getDeviceManager().removeDeviceStateListener(listener);
    }

    public void addDeviceRoleStateListener(PrinterRoleStatusListener listener) {
        getDeviceManager().addRoleStatusListener(listener);
    }

    public void removeDeviceRoleStateLister(PrinterRoleStatusListener listener) {
        getDeviceManager().removeRoleStatusListener(listener);
    }

    public void addPrinterStatusListener(PrinterStatusListener listener) {
        getDeviceManager().addPrinterStatusListener(listener);
    }

    public void removePrinterStatusListener(PrinterStatusListener listener) {
        getDeviceManager().removePrinterStatusListener(listener);
    }

    // ---------------- 蓝牙 ----------------

    public void addBluetoothActionHandler(BluetoothUtill.IBluetoothActionHandler handler) {
        if (BluetoothUtill.getInstance() != null) {
            BluetoothUtill.getInstance().addBluetoothActionHandler(handler);
        }
    }

    public void removeBluetoothActionHandler(BluetoothUtill.IBluetoothActionHandler handler) {
        if (BluetoothUtill.getInstance() != null) {
            BluetoothUtill.getInstance().removeBluetoothActionHandler(handler);
        }
    }

    public boolean isBluetoothDeviceBonded(String mac) {
        BluetoothUtill bluetooth = BluetoothUtill.getInstance();
        Set<BluetoothDevice> bonded = bluetooth == null ? null : bluetooth.getBondedDevice();
        if (bonded == null || mac == null) {
            return false;
        }
        for (BluetoothDevice device : bonded) {
            if (mac.equalsIgnoreCase(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    // ---------------- 内置打印机 ----------------

    private boolean isInnerPrinterAdded() {
        return "true".equals(CommonUtils.getString(mContext, KEY_POS_INNER_PRINTER_ADDED, "false"));
    }

    public boolean needAddPosInnerPrinter() {
        return (DeviceType.isA8PosDevice() || DeviceType.isN900PosDevice()) && !isInnerPrinterAdded();
    }

    public boolean needAddN910InnerPrinter() {
        return DeviceType.isN910PosDevice() && !isInnerPrinterAdded();
    }

    public boolean needAddV1InnerPrinter() {
        return DeviceType.isV1Device() && !isInnerPrinterAdded();
    }

    public boolean needAddQ60InnerPrinter() {
        return DeviceType.isQ60Device() && !isInnerPrinterAdded();
    }

    public boolean needAddNewLandInnerPrinter() {
        return (DeviceType.isN850PosDevice() || DeviceType.isN550PosDevice()) && !isInnerPrinterAdded();
    }

    public boolean needAddWangPosInnerPrinter() {
        return DeviceType.isWangPos() && !isInnerPrinterAdded();
    }

    /**
     * 内置打印机已加入 PRINTER 表，之后启动不再添加
     */
    public void unsetNeedAddPosInnerPrinter() {
        CommonUtils.putString(mContext, KEY_POS_INNER_PRINTER_ADDED, "true");
    }
}

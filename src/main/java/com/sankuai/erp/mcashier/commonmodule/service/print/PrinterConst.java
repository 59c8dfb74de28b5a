/*
 * Shared print-module constants: printer type codes 1 to 4, a job limit of 30, a job time limit of
 * 5 * 60 * 1000 = 300000 ms, log tags, map keys, the GBK charset name and a USB write timeout.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print;

import com.meituan.robust.ChangeQuickRedirect;

public class PrinterConst {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 蓝牙打印机
     */
    public static final int PRINTER_TYPE_BLUETOOTH = 1;
    /**
     * 网络打印机
     */
    public static final int PRINTER_TYPE_NETWORK = 2;
    /**
     * 商米内置打印
     */
    public static final int PRINTER_TYPE_SUNMI = 3;
    public static final int PRINTER_TYPE_Q60 = 4;
    /**
     * 最大任务数
     */
    public static final int MAX_JOB_NUM = 30;
    /**
     * 最大task时间
     */
    public static final long MAX_JOB_TIME = 5 * 60 * 1000;

    /**
     * 标签
     */
    public static final String TAG = "PrintSDK";
    public static final String TAG_TEMPLATE = "PTR|TEMPLATE";
    public static final String TAG_SERVICE = "PTR|SERVICE";
    public static final String TAG_DB = "PTR|DB";
    public static final  String TAG_USB = "PTR|USB";
    public static final String TAG_SUNMI = "PTR|SUNMI";

    public static final String PRINT_ID = "printerId";
    public static final String JOB_ID = "jobId";
    public static final String GBK = "gbk";

    /**
     * Unlike the other settings this is not final, so any code can switch it at runtime and later
     * reads see the new value.
     */
    public static boolean SUPPORT_SUNMI = true;

    /**
     * 是否使用本地模板
     */
    public static final boolean useLocalTemplate = true;

    public static final int USB_WRITE_TIMEOUT_MICROSECOND = 1000;
}

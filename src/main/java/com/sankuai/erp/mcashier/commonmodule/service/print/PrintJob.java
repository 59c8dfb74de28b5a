/*
 * Plain mutable record for one print task: the business payload, target printer role, serial
 * number, state, reprint flag and callback. PrintJobManager logs serial and reads state to decide
 * when the next queued job may start.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter.BizPrintJob;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;

/**
 * 打印task
 */
public class PrintJob {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 打印业务数据
     */
    public BizPrintJob bizPrintJob;


    public PrinterRoleEnum printerRole;

    /**
     * 任务序号
     */
    public int serial;
    /**
     * 状态
     */
    public PrintJobState state;
    /**
     * 是否是重打
     */
    public boolean reprint;


    /**
     * 回调
     */
    public PrintCallback callback;





}

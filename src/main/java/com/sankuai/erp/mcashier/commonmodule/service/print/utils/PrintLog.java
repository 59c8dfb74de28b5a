package com.sankuai.erp.mcashier.commonmodule.service.print.utils;

import android.util.Log;

import com.sankuai.erp.mcashier.commonmodule.service.print.PrinterConst;

/**
 * 打印SDK日志，统一使用 PrinterConst.TAG
 */
public class PrintLog {

    public static void d(String msg) {
        Log.d(PrinterConst.TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(PrinterConst.TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(PrinterConst.TAG, String.valueOf(msg));
    }
}

/*
 * Sets the service-bound printer up for width 58, using it for both the layout model and the paper
 * size, and with cutting turned off.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.sdk;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class V1AidlPrinter extends SUNMIAidlPrinter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public V1AidlPrinter(Context con) {
        super(con);
        //默认是威游aidl式的58打印，宽度58
        setPosPrinterByWidth(58);
        setPaperSize(58);
        setNeedCutPaper(false);
    }
}

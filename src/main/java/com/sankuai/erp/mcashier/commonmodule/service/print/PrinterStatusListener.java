/*
 * Callback notified with a single printer's new PrintDeviceManager.PrinterStatus.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print;

/**
 * 打印机的状态回调
 */
public interface PrinterStatusListener {
    void onPrinterStatusChanged(PrintDeviceManager.PrinterStatus printerStatus);
}

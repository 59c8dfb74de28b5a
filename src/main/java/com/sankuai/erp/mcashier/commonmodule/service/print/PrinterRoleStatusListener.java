/*
 * Callback that receives the status of every printer role at once, as a map from role to
 * PrintDeviceManager.PrinterStatus.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print;

import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;

import java.util.Map;

/**
 * 各角色打印机的状态回调
 */
public interface PrinterRoleStatusListener {
    void onPrinterStatusChanged(Map<PrinterRoleEnum, PrintDeviceManager.PrinterStatus> printerStatusMap);
}

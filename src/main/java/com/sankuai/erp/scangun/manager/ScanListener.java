/*
 * Gets each scan's start and finished text, with the id passed to
 * ScanManager.handleKeyEventWithId.
 */
package com.sankuai.erp.scangun.manager;

public interface ScanListener {
    void onScanStart(int deviceId);
    void onScanFinish(String scanResult, int deviceId);
}

package com.sankuai.erp.scangun.core;

/**
 * Receives what a scan gun typed: the start of a code and the whole code once Enter ends it.
 */
public interface ScanResultListener {
    /**
     * Called once per code, before its first character is stored.
     */
    void onScanStart(int codeType);

    /**
     * barcode is never empty here.
     */
    void onScanFinish(String barcode, int codeType);
}

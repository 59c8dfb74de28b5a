package com.sankuai.erp.mcashier.commonmodule.service.component.tuan;

/**
 * Service of the coupon module (router service "module_tuan"): told the coupon-receipt print
 * setting whenever the settings are synced (1 manual, 2 automatic).
 */
public interface TuanSelectionListener {
    /**
     * Receives the raw setting; only 1 and 2 are defined.
     */
    void onSelected(int couponReceiptMode);
}

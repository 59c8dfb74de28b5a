/*
 * Reports how a print request ended: success, or an error with a reason text.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device;

public interface PrintCallback {

    /**
     * 成功回调
     */
    void onSuccess();

    /**
     * 错误回调
     *
     * @param reason
     */
    void onError(String reason);
}

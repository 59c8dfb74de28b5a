package com.sankuai.erp.mcashier.business.waimai.pojo;

import java.io.Serializable;

/**
 * A reason the shop can give when it rejects or cancels a takeout order.
 */
public class ReasonTO implements Serializable {
    /**
     * Defaults to 0 when it is never set. Nothing here checks the code against the text in reason.
     */
    private int reasonCode;
    private String reason;

    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
